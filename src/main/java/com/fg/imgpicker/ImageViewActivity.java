/*
 * Builds a three-button screen in code and waits for the camera or gallery result. It copies the
 * image to the path taken from MainActivity and answers Unity. onCreate snapshots the MainActivity
 * statics, so any Unity-side setter has to run before this activity is created. Every outcome goes
 * through SendToUnity, which always calls finish(), so any reply to Unity also closes the screen.
 * Results that keep the screen open send nothing: a cancelled pick, an unknown request code and an
 * oversized image.
 */
package com.fg.imgpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image picker screen opened by TakePhoto: takes a photo or picks one from the album, saves it
 * at MainActivity.Path and sends the path back to Unity through UnitySendMessage.
 */
public class ImageViewActivity extends Activity
{
    /**
     * Request codes handed to startActivityForResult; onActivityResult picks its branch by them
     * and ignores any other code.
     */
    public static final int PHOTOGRAPH = 1;		//调用相机
    public static final int PHOTOALBUM = 2;		//调用相册
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Compared with the saved file's length in bytes: 3 * 1024 * 1024 = 3145728, so a 3145729-byte
     * image is rejected and one of exactly 3145728 is kept.
     */
    public static final long LIMIT_SIZE = 3 * 1024 * 1024;	//图片大小限制3M

    /**
     * Destination of the saved image; it is also placed unchanged into the "path" field of the
     * success JSON.
     */
    public String DATA_URL = "" ;				//路径url
    /**
     * Unity object that every UnitySendMessage from this screen targets.
     */
    private String mObjName = "" ;
    /**
     * Unity method that gets both the success reply (code 200) and the save-failure reply (code
     * 100).
     */
    private String mFucName = "" ;
    /**
     * Toast text shown when the image is over LIMIT_SIZE.
     */
    private String mTips = "" ;
    /**
     * Unity method that gets an empty message when the user cancels or presses back.
     */
    private String mCancelFunc = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Copied from the statics set by TakePhoto, SetLimitSizeTips and SetOnCancelFunc.
        DATA_URL = MainActivity.Path;
        mObjName = MainActivity.ObjName;
        mFucName = MainActivity.FucName;
        mTips = MainActivity.Tips;
        mCancelFunc = MainActivity.CancelFunc;

        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // The display size goes into Constant's statics; the button height below is derived from
        // it.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constant.displayWidth = dm.widthPixels;
        Constant.displayHeight = dm.heightPixels;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        // One LayoutParams shared by all three buttons, each a tenth of the screen height,
        // rounded: on a 1920-pixel display 0.10 * 1920 + 0.5 = 192.5, which the cast makes 192.
        LinearLayout.LayoutParams btn_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (0.10f * Constant.displayHeight + 0.5f));

        //拍照
        Button photoButton = new Button(this);
        photoButton.setText("拍照");
        photoButton.setTextSize(20);
        photoButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The result comes back to onActivityResult with requestCode PHOTOGRAPH.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTOGRAPH);
            }
        });

        //相册
        Button albumButton = new Button(this);
        albumButton.setText("相册");
        albumButton.setTextSize(20);
        albumButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Asks for an item from the external image collection; the chosen item's Uri comes
                // back as the result Intent's data.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTOALBUM);
            }
        });

        //取消
        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setTextSize(20);
        cancelButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                OnFinishView();
            }
        });

        // The add order fixes the child indexes 0 camera, 1 album, 2 cancel, which
        // ImageViewActivityTest presses by position.
        for (Button btn : new Button[]{photoButton, albumButton, cancelButton})
        {
            btn.setLayoutParams(btn_layoutParams);
            layout.addView(btn);
        }
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album returns to this screen.
        if (resultCode != RESULT_OK || data == null)
        {
            return;
        }
        // Both branches open this path with FileOutputStream, which replaces any earlier file
        // there.
        File file = new File(DATA_URL);
        try
        {
            if (requestCode == PHOTOGRAPH)
            {
                // Without EXTRA_OUTPUT the camera hands back its bitmap in the "data" extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // try-with-resources closes the stream before file.length() is checked below, so
                // the length covers every written byte.
                try (FileOutputStream out = new FileOutputStream(file))
                {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            else if (requestCode == PHOTOALBUM)
            {
                // The picked content is copied byte for byte, with no decoding or re-encoding, so
                // the size limit applies to the original file.
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file))
                {
                    byte[] buffer = new byte[1024];
                    int byteread;
                    // read returns -1 at end of stream; on the last pass only byteread bytes of
                    // the buffer are valid, so only those are written.
                    while ((byteread = in.read(buffer)) != -1)
                    {
                        out.write(buffer, 0, byteread);
                    }
                }
            }
            else
            {
                // An unknown request code sends nothing and leaves the screen open.
                return;
            }
        }
        catch (Exception e)
        {
            Log.v("Unity", e.toString());
            // Code 100 tells Unity the image could not be saved.
            SendToUnity(mFucName, "{\"code\":\"100\"}");
            return;
        }

        // An image over the limit is not taken; the screen stays for another choice.
        if (file.length() > LIMIT_SIZE)
        {
            // The rejected copy is deleted so nothing is left at DATA_URL; no reply is sent, so
            // Unity still waits for a later choice or a cancel.
            file.delete();
            Toast.makeText(this, mTips, Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, DATA_URL /sdcard/a.jpg gives {"code":"200","path":"/sdcard/a.jpg"}.
        SendToUnity(mFucName, String.format("{\"code\":\"200\",\"path\":\"%s\"}", DATA_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first down event of a back press cancels. Returning true consumes it, so the
        // default back handling doesn't run as well; repeats go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            OnFinishView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //回传取消消息并关闭界面
    void OnFinishView()
    {
        SendToUnity(mCancelFunc, "");
    }

    void SendToUnity(String pFuc, String pMsg)
    {
        // finish() follows every send, whichever method the reply targets.
        UnityPlayer.UnitySendMessage(mObjName, pFuc, pMsg);
        finish();
    }
}

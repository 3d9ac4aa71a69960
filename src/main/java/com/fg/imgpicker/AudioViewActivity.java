/*
 * Presents a full-screen list of audio files for a Unity caller to pick from, and drives one
 * shared MediaPlayer for playback through static methods. The list starts from a MediaStore query
 * in onCreate. The Scan button shows a progress dialog and runs ScanTask, which walks each storage
 * volume that StorageList returns and appends to mList and mNamelist in step, so one list position
 * indexes both. Picking an item, Cancel and Back all end in SendToUnity, which posts a JSON or
 * empty string to the object and function held in MainActivity and then closes the screen.
 * InitPickerAudio must run before any playback call, because it creates the player.
 */
package com.fg.imgpicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.ogg.OggFileReader;

public class AudioViewActivity extends Activity
{

    /**
     * Created anew by each scan in doInBackground.
     */
    StorageList mStorage ;

    /**
     * Recreated by every ShowDialog call; EndScan dismisses whichever dialog is current.
     */
    ProgressDialog m_pDialog;	//等待Dialog
    private LinearLayout m_LinearLayout = null ;

    private ListView m_ListView ;

    public static final int PHOTOGRAPH = 1;		//调用相机
    /**
     * Copied from MainActivity.Path when the screen is created.
     */
    public String DATA_URL = "" ;				//路径url
    public static String FILE_NAME = "";
    public static String IMAGE_UNSPECIFIED = "audio/mp3";
    private Cursor cur;

    /**
     * Indexed by extension in getFiles: 0 for MP3, 1 for WAV, 2 for OGG.
     */
    String[] mimeTypes = {"audio/x-mpeg","audio/x-wav","application/ogg"};
    //存储路径
    ArrayList<String> mList = new ArrayList<String>();

    //每一首歌曲的名字
    ArrayList<String> mNamelist = new ArrayList<String>();

    /**
     * Static so that Unity's static calls reach it without an instance; it stays null until
     * InitPickerAudio releases any old player and creates a new one.
     */
    private static  MediaPlayer mediaPlayer;
    /**
     * Path last given to SetAudio or picked in the list; option 2 of LocalPlayAudio reloads from
     * it.
     */
    private static String musicPath;
    /**
     * Applied only when SetAudio prepares a track, so SetLoop must be called before SetAudio to
     * affect that track.
     */
    private static boolean mLoop = false;
    /**
     * In milliseconds, set by SetAudio: 0 after a failed load, otherwise at least 1000.
     */
    private static int musicLength = 0;


    /**
     * Scan time in ms, written at the end of doInBackground and read, and possibly cut to seconds,
     * in onPostExecute.
     */
    private long mTime;



    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DATA_URL = MainActivity.Path;

        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        //对应屏幕分辨率
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The stored screen height sets every row height below as a fraction of displayHeight.
        Constant.displayWidth = dm.widthPixels;
        Constant.displayHeight = dm.heightPixels;

        //设置表格
        m_LinearLayout = new LinearLayout(this);//初始化布局容器
        m_LinearLayout.setOrientation(LinearLayout.VERTICAL);//设置方向
        m_LinearLayout.setBackgroundColor(Color.BLACK);
        m_ListView = new ListView(this) ;

        int iWidthFillParentLayoutParams = LinearLayout.LayoutParams.FILL_PARENT;

        //*****  menu  *****//
        LinearLayout.LayoutParams head_layoutParams = new LinearLayout.LayoutParams(iWidthFillParentLayoutParams, (int) (0.08f * Constant.displayHeight + 0.5f));
        // Header 8%, list 72% and two buttons at 10% each add up to the full height. Each value is
        // rounded by adding 0.5 before the int cast, e.g. 0.08 × 1920 + 0.5 = 154.1 gives 154.
        LinearLayout.LayoutParams btn_layoutParams = new LinearLayout.LayoutParams(iWidthFillParentLayoutParams, (int) (0.10f * Constant.displayHeight + 0.5f));

        LinearLayout.LayoutParams listview_layoutParams = new LinearLayout.LayoutParams(
                iWidthFillParentLayoutParams,
                (int) (0.72f * Constant.displayHeight + 0.5f)
        );

        //****头设置*****//
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.append("选择歌曲");
        text.setTextSize(20);
        m_LinearLayout.addView(text);
        text.setLayoutParams(head_layoutParams);

        //*****ListView*****/
        m_ListView.setBackgroundColor(Color.BLACK);
        m_ListView.setLayoutParams(listview_layoutParams);

        m_LinearLayout.addView(m_ListView) ;

        //*****菜单*******//
        Button scanButton = new Button(this) ;
        scanButton.setText("扫描");
        scanButton.setTextSize(20);
        scanButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before mTask is assigned, but its cancel listener reads the
                // field only when it fires, and by then the task exists.
                ShowDialog();
                mTask = new ScanTask();
                mTask.execute();
            }
        });

        scanButton.setLayoutParams(btn_layoutParams);

        //返回键
        final Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setTextSize(20);
        cancelButton.setTextColor(Color.BLACK);

        cancelButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Disabled at once so that a second tap cannot post a second reply to Unity while
                // the first is still being sent.
                cancelButton.setClickable(false);
                OnFinishView();
            }
        });
        cancelButton.setLayoutParams(btn_layoutParams);


        m_LinearLayout.addView(scanButton);
        m_LinearLayout.addView(cancelButton);
        setContentView(m_LinearLayout);

        //获取所有音乐路径
        cur = this.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                  "is_music=1 and _display_name like '%.mp3'"+
                  "or _display_name like '%.wav'"+
                  "or _display_name like '%.ogg'"+
                  "or _display_name like '%.MP3'"+
                  "or _display_name like '%.OGG'"+
                  "or _display_name like '%.WAV'"
                ,
                null,
                "title_key"
        ) ;
        // Hands the cursor's lifecycle to the activity, so it is closed along with the screen.
        startManagingCursor(cur);
        mList.clear();
		mNamelist.clear();

        while (cur.moveToNext())
        {
            String _Path = cur.getString(cur.getColumnIndexOrThrow("_data")) ;
            // Skips a path already seen so that mList and mNamelist stay paired one to one; the
            // name is whatever getFileName returns, which may be null.
            if(!mList.contains(_Path))
            {
                //歌曲名
                mNamelist.add(getFileName(_Path));
                //获取音乐路径
                mList.add(_Path);
            }
        }

        // The adapters get copies: a scan appends to mNamelist off the UI thread.
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_expandable_list_item_1,new ArrayList<String>(mNamelist)) ;
        m_ListView.setAdapter(adapter) ;
        //预滚动
        m_ListView.setScrollbarFadingEnabled(false) ;
        m_ListView.setOnItemClickListener(clickListener);

        // Counts raw query rows, before duplicate paths were dropped.
        if(cur.getCount()==0)
        {
            Toast.makeText(this, "音乐列表为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The clicked position indexes mList because the adapter's names were appended in the same
     * order as the paths.
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> adapter, View view, final int position, long id)
        {
            new Thread( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        musicPath = mList.get(position);

                        Log.v("Unity",musicPath);
                        // For example, the path /sdcard/a.mp3 gives
                        // {"code":"200","path":"/sdcard/a.mp3"}.
                        String _msg = String.format("{\"code\":\"200\",\"path\":\"%s\"}",musicPath);
                        SendToUnity(_msg);
                    }
                    catch(Exception e)
                    {
                        log_msg(e.toString());
                        // Code 100 tells Unity the pick failed; the screen still closes.
                        SendToUnity("{\"code\":\"100\"}");
                    }
                }
            }).start();

        }
    };

    /**
     * Every call closes the screen after delivery. The target is MainActivity.ObjName and FucName,
     * which must be set before this runs.
     */
    void SendToUnity(final String pMsg)
    {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(MainActivity.ObjName, MainActivity.FucName, pMsg);
                finish();
            }
        });
    }

    /**
     * Dismisses the dialog and closes the screen on any message it receives.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            m_pDialog.dismiss();
            log_msg("关闭");
            finish();
        }
    };

    void ShowDialog()
    {
        m_pDialog = new ProgressDialog(AudioViewActivity.this);
        //设置对话框的等待效果为圆形旋转不精确
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage("请稍等。。。");
        //设置进度条的进度加载
        m_pDialog.setIndeterminate(false);
        //点击对话框以外的区域不让对话框消失
        m_pDialog.setCanceledOnTouchOutside(false);
        //是否可以进行按钮取消
        m_pDialog.setCancelable(true);

        // Cancelling the dialog with Back interrupts the scan and still shows whatever the scan
        // found up to that point.
        m_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
        /*
		         * * 由于ProgressDialog在取消的时候会触发到这个事件，*
		         * 那么我们就可以在用户点击了取消按钮后，在这里加上需要后续的需求
		         * ，这样就不用在点击取消按钮的时候再次编写代码
		         */
                log_msg("结束") ;
                //扫描未结束，强制结束
                mTask.cancel(true);
                EndScan();
            }
        });
        //扫描时显示的dialog
        m_pDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean Fbreturn ;
        // Only the first event of a held Back key acts, so one press sends one reply.
        if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0)
        {
            Log.v("Unity","返回");
            //返回事件
            Fbreturn = true;
            OnFinishView();
        }
        else
        {
            Fbreturn = super.onKeyDown(keyCode, event);
        }
        return Fbreturn;
    }

    /**
     * The empty string tells Unity that nothing was chosen. It is sent from a worker thread, and
     * SendToUnity posts it back to the UI thread.
     */
    void OnFinishView()
    {
        new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    //回传空消息并关闭界面
                    SendToUnity("");
                }
                catch(Exception e)
                {
                    log_msg(e.toString());
                }
            }
        }).start();
    }

    //获取文件扩展名
    public static String getExtensionName(String filename)
    {
        // Returns the text after the last dot, e.g. song.ogg gives ogg. A name with no dot or
        // ending in a dot, such as song., comes back whole, as do null and empty input.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
    public static String getFileNameNoEx(String filename) {
        // Cuts from the last dot onward, e.g. a.tar.gz gives a.tar; with no dot, or for null or
        // empty input, the input comes back unchanged.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if (dot >-1 && dot < (filename.length())) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    //剪切字符串
    public String getFileName (String pathandname)
    {
        // Takes the text between the last slash and the last dot, e.g. /music/song.mp3 gives song;
        // returns null if either character is missing.
        int start=pathandname.lastIndexOf("/");
        int end=pathandname.lastIndexOf(".");
        if(start!=-1 && end!=-1)
        {
            return pathandname.substring(start+1,end);
        }
        else
            return null;
    }

    //复制单个文件
    public void copyFile(String oldPath, String newPath)
    {
        // Copies in 1 KB chunks. A missing source does nothing, and any I/O error is printed and
        // swallowed, so the caller cannot tell success from failure. The try-with-resources block
        // closes both streams.
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1024];
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Sets the Unity reply target and path and replaces the shared player, released first, with a
     * new one.
     */
    public static void InitPickerAudio(String pObjName,String pFuncName,String pPath) {
        MainActivity.ObjName = pObjName;
        MainActivity.FucName = pFuncName;
        MainActivity.Path = pPath;
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
    }

    //播放控制 参数 0：播放 1：暂停 2：停止并重新加载
    public static void LocalPlayAudio(int pOpt)
    {
        try
        {
            // Any other option falls to default and does nothing. All branches assume
            // InitPickerAudio and a successful SetAudio have already run.
            switch (pOpt)
            {
                case 0:
                {
                    mediaPlayer.start();
                    break;
                }
                case 1: {
                    mediaPlayer.pause();
                    break;
                }
                //重置
                case 2: {
                    mediaPlayer.stop();
                    // 这里要再次prepare, 否则不能多次播放同一个文件
                    SetAudio(musicPath);
                    break;
                }

                default: {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            log_msg("操作：" + pOpt + "异常");
            // reset puts the player back to idle, so SetAudio must be called again before it can
            // play.
            mediaPlayer.reset();
        }
    }

    //调用Android访问的接口
    public static void StartPickerAudio() {
        // Unlike MainActivity.PickerAudio, this leaves the Unity reply target and path as they
        // are, so InitPickerAudio must already have set them.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), AudioViewActivity.class);
                UnityPlayer.currentActivity.startActivity(intent);
            }
        });
    }

    /**
     * Loads synchronously: prepare blocks the calling thread until the file is ready. Returns true
     * only if every step through the length clamp succeeds.
     */
    public static boolean SetAudio(String pUrl)
    {
        boolean Fbresult = false ;
        try
        {
            musicPath = pUrl;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(pUrl);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(mLoop);

            //修正音乐长度，部分格式不能直接获取
            if(musicPath.contains(".ogg")||musicPath.contains("OGG"))
            {
                File file = new File(musicPath);
                AudioFile audioFile;

                OggFileReader reader = new OggFileReader();

                try
                {
                    // Read the file
                    audioFile = reader.read(file);
                    AudioHeader audioHeader = audioFile.getAudioHeader();

                    //单位是s，转成ms
                    musicLength = audioHeader.getTrackLength()*1000;

                    log_msg("音乐长度 "+musicLength);
                }
                catch (Exception e)
                {
                    // Falls back to the player's own duration if the header cannot be read.
                    musicLength = mediaPlayer.getDuration();
                    e.printStackTrace();
                    log_msg(e.toString() + " ");
                }
            }
            else
            {
                musicLength = mediaPlayer.getDuration();
            }

            //长度至少1000毫秒
            musicLength = musicLength >=1000?musicLength : 1000;
            Fbresult = true ;
        }
        catch (Exception e)
        {
            log_msg(e.toString());
            // 0 marks a failed load for GetDuration.
            musicLength =  0;
        }
        return Fbresult ;
    }

    public static void SetCurTime(float pCurTime)
    {
        // The cast truncates, e.g. 1500.9 becomes 1500 ms, the unit seekTo expects.
        mediaPlayer.seekTo((int)pCurTime);
    }

    public static int GetDuration()
    {
        // Cached by the last SetAudio call, not read from the player.
        return musicLength ;
    }

    public static void SetLoop(boolean pFlag)
    {
        // Takes effect at the next SetAudio call, not on the track already loaded.
        mLoop = pFlag ;
    }

    // 遍历路径下的音频文件
    public void getFiles(File filePath)
    {
        // listFiles returns null for an unreadable folder or a non-directory, which ends this
        // branch.
        File[] files = filePath.listFiles();
        if (files == null)
        {
            return;
        }
        // mTask.cancel(true) interrupts the scanning thread, which ends the walk.
        for (int i = 0; i < files.length && !Thread.currentThread().isInterrupted(); i++)
        {
            // Hidden or unreadable directories are not descended into; they fall through to the
            // name check below.
            if (files[i].isDirectory() && !files[i].isHidden() && files[i].canRead())
            {
                //递归再次扫描文件
                getFiles(files[i]);
            }
            else
            {
                String fileName = files[i].getName();
                //过滤对应 mp3、OGG、WAV
                if(fileName.endsWith(".mp3")||fileName.endsWith(".MP3")||
                        fileName.endsWith(".ogg")||fileName.endsWith(".OGG")||
                        fileName.endsWith(".wav")||fileName.endsWith(".WAV"))
                {
                    String path = files[i].getAbsolutePath() ;

                    //添加歌曲名和路径
                    if(!mList.contains(path))
                    {
                        mList.add(path);		//路径
                        mNamelist.add(getFileName(path));		//歌曲名
                        String _type = "" ;
                        // The suffix filter above guarantees one of the three extensions here, so
                        // _type is always set.
                        String _ext = getExtensionName(path).toUpperCase();
                        if(_ext.equals("OGG"))
                        {
                            _type = mimeTypes[2] ;
                        }
                        else if(_ext.equals("WAV"))
                        {
                            _type = mimeTypes[1] ;
                        }
                        else if(_ext.equals("MP3"))
                        {
                            _type = mimeTypes[0] ;
                        }
                        MediaScannerFile.scanFile(getApplicationContext(), new String[]{path},new String[]{_type}, null);
                    }
                    log_msg(" path = " + files[i].getAbsolutePath()) ;
                }

            }
        }
    }

    /**
     * Rebinds the list to a copy of mNamelist, scrolls to top and closes the dialog; used after both
     * completion and cancel.
     */
    void EndScan()
    {
        ArrayAdapter adapter = new ArrayAdapter(AudioViewActivity.this,android.R.layout.simple_expandable_list_item_1,new ArrayList<String>(mNamelist)) ;
        // mNamelist also holds the MediaStore results, so this toast appears only when both the
        // query and the scan found nothing.
        if(mNamelist.size() == 0)
        {
            Toast.makeText(AudioViewActivity.this,"找不到符合格式的歌曲(支持mp3/wav/ogg)",Toast.LENGTH_SHORT).show();
        }
        m_ListView.setAdapter(adapter) ;
        m_ListView.scrollTo(0, 0);
        //结束对话框
        m_pDialog.dismiss();
    }


    /**
     * Discards its message, so every log_msg call in this class has no effect.
     */
    private static void log_msg(String msg)
    {
    }

    /**
     * 实现类，需要继承AsyncTask，并重写doInBackgound和onPostExecute
     */
    public class ScanTask extends AsyncTask<String, Long, Object> {

        /**
         * 在doInBackground(Params... params)之前执行
         * 可以在上面执行初始化等操作
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            log_msg("开始") ;
        }

        /**
         * doInBackground(Params... params)之后调用
         * 该方法在 ui thread 执行，可以根据任务执行情况更新相应的 View
         */
        @Override
        protected void onPostExecute(Object result) {
            // AsyncTask skips this method for a cancelled task, so a cancelled scan reaches
            // EndScan through the dialog's cancel listener instead. Under 1000 ms the time is
            // logged in ms; otherwise it is divided down to whole seconds, e.g. 2750 gives 2.
            super.onPostExecute(result);
            if(mTime < 1000)
            {
                log_msg("花费时间: " + Long.toString(mTime) + " 毫秒");
            }
            else
            {
                mTime = mTime / 1000 ;
                log_msg("花费时间: " + Long.toString(mTime) + " 秒");
            }
            EndScan();
        }

        /**
         * 执行主要的异步任务，该方法在 background thread 中运行
         */
        @Override
        protected Object doInBackground(String... params) {

            long startTime = System.currentTimeMillis();

            // If the reflective lookup failed, this returns an empty array and no volume is
            // walked.
            mStorage = new StorageList(AudioViewActivity.this);
            String[] paths = mStorage.getVolumePaths();
            for (int index = 0; index < paths.length; index++)
            {
                log_msg(paths[index]);
                // getFiles stops early once cancel(true) interrupts this thread; paths found
                // before then stay in the lists.
                getFiles(new File(paths[index]));
            }

            long endTime = System.currentTimeMillis();

            mTime = endTime - startTime;
            log_msg("in the doInBackground(),scaner mp3 cost time = " + (endTime - startTime));
            return null;
        }
    }


    /**
     * Holds only the latest task; each Scan tap replaces it.
     */
    ScanTask mTask;

    @Override
    protected void onDestroy() {
        // Interrupts a running scan so that it stops walking folders after the screen is gone.
        if (null != mTask && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Lists storage roots by calling StorageManager.getVolumePaths through reflection, with the
     * method looked up once in the constructor.
     */
    public class StorageList
    {
        private Activity mActivity;
        private StorageManager mStorageManager;
        private Method mMethodGetPaths;

        public StorageList(Activity activity)
        {
            mActivity = activity;
            if (mActivity != null)
            {
                mStorageManager = (StorageManager) mActivity.getSystemService(Context.STORAGE_SERVICE);
                try
                {
                    // Looked up on the runtime class of the service; on failure mMethodGetPaths
                    // stays null.
                    mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
                }
                catch (NoSuchMethodException e)
                {
                    e.printStackTrace();
                }
            }
        }

        public String[] getVolumePaths()
        {
            // Stays empty if the method was not found or the reflective call throws.
            String[] result = new String[0];
            try
            {
                if (mMethodGetPaths != null)
                {
                    result = (String[]) mMethodGetPaths.invoke(mStorageManager);
                }
            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
            return result;
        }
    }
}

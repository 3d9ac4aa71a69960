/*
 * Drives ImageViewActivity from MainActivity.TakePhoto through its camera, album and cancel
 * buttons, then checks the saved file and the Unity replies. takePhoto() makes the call with a
 * target path in a TemporaryFolder and builds the screen from the Intent the game activity
 * started. press() clicks a button by its index in the screen's layout (0 camera, 1 album, 2
 * cancel) and returns the Intent it started for a result. receiveResult then hands a result back
 * to the screen, as the camera or gallery app would.
 */
package com.fg.imgpicker;

import static com.unity3d.player.UnityHost.messages;
import static com.unity3d.player.UnityHost.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UnityPlayerActivity game;
    /**
     * Where the screen must write the image; nothing exists there until a result is accepted.
     */
    private File saved;

    @Before
    public void open() {
        game = UnityHost.open(UnityPlayerActivity.class);
        saved = new File(folder.getRoot(), "photo.jpg");
    }

    private ImageViewActivity takePhoto() {
        run(() -> MainActivity.TakePhoto("ImageObj", "OnImage", saved.getPath()));
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(ImageViewActivity.class, started).setup().get();
    }

    /**
     * Returns the next Intent started for a result, which is null for a button that starts none,
     * such as cancel.
     */
    private static IntentForResult press(ImageViewActivity screen, int button) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private Uri image(int size) throws Exception {
        File picked = folder.newFile();
        // The picked file holds size zero bytes; the copy and the size limit look only at bytes
        // and length.
        Files.write(picked.toPath(), new byte[size]);
        return Uri.fromFile(picked);
    }

    private static String reply(File saved) {
        // Expected success reply: the saved path sits unchanged inside the JSON.
        return "ImageObj.OnImage:{\"code\":\"200\",\"path\":\"" + saved.getPath() + "\"}";
    }

    @Test
    public void albumImageIsSavedAtThePathAndSent() throws Exception {
        ImageViewActivity screen = takePhoto();
        IntentForResult album = press(screen, 1);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        Uri picked = image(2048);
        // The file Uri is returned as the picked item, which the screen must copy byte for byte to
        // saved.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertArrayEquals(Files.readAllBytes(new File(picked.getPath()).toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(Collections.singletonList(reply(saved)), messages());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cameraPhotoIsSavedAtThePathAndSent() {
        ImageViewActivity screen = takePhoto();
        IntentForResult camera = press(screen, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The request code must be PHOTOGRAPH for onActivityResult to take the camera branch.
        assertEquals(ImageViewActivity.PHOTOGRAPH, camera.requestCode);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The bitmap goes in the "data" extra; it is re-encoded as JPEG, so only a non-empty file
        // is checked, not its content.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        assertTrue(saved.length() > 0);
        assertEquals(Collections.singletonList(reply(saved)), messages());
    }

    @Test
    public void oversizedOrCancelledImageKeepsTheScreenAndCancelReplies() throws Exception {
        // The tip and cancel method are set before takePhoto because the screen copies them when
        // it is created.
        run(() -> MainActivity.SetLimitSizeTips("图片太大"));
        run(() -> MainActivity.SetOnCancelFunc("OnCancel"));
        ImageViewActivity screen = takePhoto();
        IntentForResult album = press(screen, 1);
        // A cancelled pick keeps the screen open and sends nothing.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        album = press(screen, 1);
        // 3 * 1024 * 1024 + 1 = 3145729 bytes is one over the limit, so the copy is deleted, the
        // tip is toasted and no reply is sent.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(image(3 * 1024 * 1024 + 1)));

        assertEquals("图片太大", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
        assertEquals(Collections.emptyList(), messages());
        assertFalse(screen.isFinishing());

        // Cancel sends an empty message to OnCancel, not OnImage, and finishes the screen.
        press(screen, 2);
        assertEquals(Collections.singletonList("ImageObj.OnCancel:"), messages());
        assertTrue(screen.isFinishing());
    }
}

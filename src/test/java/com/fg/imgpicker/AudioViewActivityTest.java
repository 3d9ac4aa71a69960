/*
 * Covers AudioViewActivity, the audio picker that MainActivity.PickerAudio opens, together with
 * its static playback calls. pickerAudio() makes that call on the opened UnityPlayerActivity and
 * builds the picker from the Intent it started. Every picker therefore replies to "AudioObj" and
 * "OnAudio". screen() returns the picker's own layout, whose children are found by index: 1 is the
 * song list, 2 starts a storage scan and 3 cancels. Songs are empty files in a TemporaryFolder,
 * which scan() registers as a mounted storage volume so the picker's walk reaches them.
 */
package com.fg.imgpicker;

import static com.unity3d.player.UnityHost.awaitMessages;
import static com.unity3d.player.UnityHost.call;
import static com.unity3d.player.UnityHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioViewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Activity in the game's role; pickers are started from it.
     */
    private UnityPlayerActivity game;

    @Before
    public void open() {
        game = UnityHost.open(UnityPlayerActivity.class);
    }

    private AudioViewActivity pickerAudio() {
        run(() -> MainActivity.PickerAudio("AudioObj", "OnAudio", "/sdcard/unity"));
        Intent started = shadowOf(game).getNextStartedActivity();
        // setup() runs the replayed Intent through the picker's create, start and resume.
        return Robolectric.buildActivity(AudioViewActivity.class, started).setup().get();
    }

    private static ViewGroup screen(AudioViewActivity picker) {
        // android.R.id.content wraps the view given to setContentView, so its first child is the
        // picker's own layout.
        return (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    private File file(String path) throws Exception {
        File file = new File(folder.getRoot(), path);
        // Parent folders are made first so nested paths such as music/deep/B.WAV work; each file
        // is left empty.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void pickerListsTheMediaStoreMusicAndSendsTheTappedPath() throws Exception {
        // A row flagged IS_MUSIC in Robolectric's media store; the picker's list shows it on
        // opening.
        ContentValues song = new ContentValues();
        song.put(MediaStore.MediaColumns.DISPLAY_NAME, "song.mp3");
        song.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        game.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        String path;
        // The store fills in the _data path itself, so the path is read back instead of assumed.
        try (Cursor cursor = game.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }

        AudioViewActivity picker = pickerAudio();
        ListView list = (ListView) screen(picker).getChildAt(1);
        assertEquals(1, list.getAdapter().getCount());
        // Items show the file name without ".mp3"; tapping one sends code 200 with the full path
        // and finishes the picker.
        assertEquals(new File(path).getName().replace(".mp3", ""), list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(Collections.singletonList("AudioObj.OnAudio:{\"code\":\"200\",\"path\":\"" + path + "\"}"), awaitMessages());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cancelAndBackSendAnEmptyReply() throws Exception {
        AudioViewActivity picker = pickerAudio();
        // The cancel button replies to the same OnAudio method with an empty message.
        screen(picker).getChildAt(3).performClick();
        assertEquals(Collections.singletonList("AudioObj.OnAudio:"), awaitMessages());
        assertTrue(picker.isFinishing());

        UnityHost.open(UnityPlayerActivity.class);
        picker = pickerAudio();
        // The back key must be consumed and gives the same empty reply as cancel.
        assertTrue(picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Collections.singletonList("AudioObj.OnAudio:"), awaitMessages());
        assertTrue(picker.isFinishing());
    }

    /**
     * Files exist before the volume is added and the scan pressed. mTask.get() blocks until the
     * background walk ends, and UnityHost.idle runs afterwards, before the list is read.
     */
    private AudioViewActivity scan(String... paths) throws Exception {
        for (String path : paths) {
            file(path);
        }
        StorageManager storage = (StorageManager) game.getSystemService(Context.STORAGE_SERVICE);
        // The TemporaryFolder becomes a mounted volume named "songs", so the scan walks it.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("songs", folder.getRoot(), "songs",
                UserHandle.getUserHandleForUid(0), "mounted").build());
        AudioViewActivity picker = pickerAudio();
        screen(picker).getChildAt(2).performClick();
        picker.mTask.get();
        UnityHost.idle();
        return picker;
    }

    @Test
    public void scanWalksEveryVolumeAndHandsNewSongsToTheScanner() throws Exception {
        // Of the five files, exactly a.mp3, music/deep/B.WAV and c.ogg are listed and scanned.
        // Subfolders are walked, while notes.txt and Mixed.Mp3 are skipped.
        AudioViewActivity picker = scan("music/a.mp3", "music/deep/B.WAV", "c.ogg", "notes.txt", "Mixed.Mp3");
        ListView list = (ListView) screen(picker).getChildAt(1);
        assertEquals(3, list.getAdapter().getCount());
        String root = folder.getRoot().getPath();
        assertEquals(new HashSet<>(Arrays.asList(root + "/music/a.mp3", root + "/music/deep/B.WAV", root + "/c.ogg")),
                ShadowMediaScannerConnection.getSavedPaths());
        // Each accepted extension maps to its own MIME type: mp3 to audio/x-mpeg, wav to
        // audio/x-wav, ogg to application/ogg.
        assertEquals(new HashSet<>(Arrays.asList("audio/x-mpeg", "audio/x-wav", "application/ogg")),
                ShadowMediaScannerConnection.getSavedMimeTypes());
    }

    @Test
    public void scanWithNoSongsShowsTheToast() throws Exception {
        // With no matching file the list stays empty and the toast names the supported formats.
        scan("notes.txt");
        assertEquals("找不到符合格式的歌曲(支持mp3/wav/ogg)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walkLeavesTheShownListAloneAndStopsWhenCancelled() throws Exception {
        file("a.mp3");
        AudioViewActivity picker = pickerAudio();
        ListView list = (ListView) screen(picker).getChildAt(1);
        // A direct getFiles call fills mList but leaves the ListView's adapter unchanged, so the
        // shown count stays 0.
        picker.getFiles(folder.getRoot());
        assertEquals(0, list.getAdapter().getCount());

        file("b.mp3");
        // With the interrupt flag set, the second walk adds nothing, so mList still holds only
        // a.mp3.
        Thread.currentThread().interrupt();
        picker.getFiles(folder.getRoot());
        // Thread.interrupted() checks the flag and also clears it, so the interrupt does not leak
        // into later tests.
        assertTrue(Thread.interrupted());
        assertEquals(1, picker.mList.size());
    }

    @Test
    public void volumeLookupWithoutTheHiddenMethodGivesNoPaths() {
        // A StorageList built with null yields an empty array of volume paths rather than failing.
        assertEquals(0, pickerAudio().new StorageList(null).getVolumePaths().length);
    }

    @Test
    public void setAudioTakesTheLengthFromThePlayerOrTheOggHeader() throws Exception {
        String mp3 = file("a.mp3").getPath(), wav = file("b.wav").getPath(), ogg = file("c.ogg").getPath();
        // The bundled two_seconds.ogg replaces the empty c.ogg, so that file has real Ogg content.
        try (InputStream in = getClass().getResourceAsStream("/two_seconds.ogg")) {
            Files.copy(in, new File(ogg).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Robolectric player durations: 5000 ms for mp3, 500 for wav, 9000 for ogg.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ogg), new ShadowMediaPlayer.MediaInfo(9000, 0));
        // Sets the reply object, method and folder without opening the picker; it runs before any
        // SetAudio.
        run(() -> AudioViewActivity.InitPickerAudio("AudioObj", "OnAudio", "/sdcard/unity"));

        // GetDuration gives the player's 5000 for the mp3, 1000 for the wav whose player reports
        // 500, and 2000 for the two-second ogg whose player reports 9000.
        assertTrue(call(() -> AudioViewActivity.SetAudio(mp3)));
        assertEquals(5000, (int) call(AudioViewActivity::GetDuration));
        assertTrue(call(() -> AudioViewActivity.SetAudio(wav)));
        assertEquals(1000, (int) call(AudioViewActivity::GetDuration));
        assertTrue(call(() -> AudioViewActivity.SetAudio(ogg)));
        assertEquals(2000, (int) call(AudioViewActivity::GetDuration));
        // A missing file makes SetAudio return false and GetDuration 0.
        assertFalse(call(() -> AudioViewActivity.SetAudio(folder.getRoot() + "/missing.mp3")));
        assertEquals(0, (int) call(AudioViewActivity::GetDuration));
    }

    @Test
    public void localPlayAudioPlaysPausesStopsAndReloads() throws Exception {
        String mp3 = file("a.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(5000, 0));
        run(() -> AudioViewActivity.InitPickerAudio("AudioObj", "OnAudio", "/sdcard/unity"));
        // SetLoop before SetAudio takes effect once playback starts, as isLooping shows after mode
        // 0.
        run(() -> AudioViewActivity.SetLoop(true));
        assertTrue(call(() -> AudioViewActivity.SetAudio(mp3)));
        // mediaPlayer is a private static field read by reflection to reach its Robolectric
        // shadow.
        Field field = AudioViewActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(null);
        ShadowMediaPlayer shadow = shadowOf(player);

        // LocalPlayAudio modes: 0 starts, 1 pauses, 2 stops and reloads, giving STARTED, PAUSED,
        // then PREPARED.
        run(() -> AudioViewActivity.LocalPlayAudio(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertTrue(player.isLooping());
        // The fraction is dropped: 1234.9 seeks to 1234 ms.
        run(() -> AudioViewActivity.SetCurTime(1234.9f));
        assertEquals(1234, player.getCurrentPosition());
        run(() -> AudioViewActivity.LocalPlayAudio(1));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        // SetLoop(false) leaves the current player looping; the reload by mode 2 is what applies
        // it.
        run(() -> AudioViewActivity.SetLoop(false));
        assertTrue(player.isLooping());
        run(() -> AudioViewActivity.LocalPlayAudio(2));
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadow.getState());
        assertFalse(player.isLooping());
    }
}

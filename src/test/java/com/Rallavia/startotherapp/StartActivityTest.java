/*
 * Checks StartActivity's static helpers for finding, listing and launching other apps against
 * Robolectric's package manager. install() registers a package whose flags decide whether it
 * counts as a system app. OpenPackage either starts the app's launcher activity or shows a
 * download dialog, whose buttons are found by position and checked by label. Calls go through
 * UnityHost.call or run, and started Intents are read back from the shadow of the opened activity.
 */
package com.Rallavia.startotherapp;

import static com.unity3d.player.UnityHost.call;
import static com.unity3d.player.UnityHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity activity;
    /**
     * Shadow of the activity's PackageManager; packages and activities added through it are what
     * StartActivity's helpers find.
     */
    private ShadowPackageManager packages;

    @Before
    public void open() {
        activity = UnityHost.open(StartActivity.class);
        packages = shadowOf(activity.getPackageManager());
    }

    /**
     * The same name goes on PackageInfo and its ApplicationInfo; flags such as FLAG_SYSTEM mark
     * system packages.
     */
    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        packages.installPackage(info);
    }

    @Test
    public void activityOpensWithItsOptionsMenu() {
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(1, UnityHost.optionsMenuItems(activity));
    }

    @Test
    public void findsAndListsInstalledPackages() {
        install("com.game.one", 0);
        install("com.android.system", ApplicationInfo.FLAG_SYSTEM);
        // FindAPackage answers with an int, 1 for an installed package and 0 otherwise.
        assertEquals(1, (int) call(() -> StartActivity.FindAPackage("com.game.one")));
        assertEquals(0, (int) call(() -> StartActivity.FindAPackage("com.game.missing")));

        // A "/" is prepended so every name, the first included, can be matched as "/name/" in the
        // "/"-separated list.
        String all = "/" + call(StartActivity::InstalledAllPackages);
        assertTrue(all, all.contains("/com.game.one/") && all.contains("/com.android.system/"));
        // InstalledPackages leaves out packages flagged FLAG_SYSTEM and ends with a trailing "/",
        // while InstalledAllPackages keeps them.
        String own = "/" + call(StartActivity::InstalledPackages);
        assertTrue(own, own.contains("/com.game.one/") && own.endsWith("/"));
        assertFalse(own, own.contains("com.android.system"));
    }

    @Test
    public void openPackageLaunchesAnInstalledApp() {
        install("com.game.one", 0);
        ComponentName main = new ComponentName("com.game.one", "com.game.one.Main");
        // Gives com.game.one an activity with a MAIN/LAUNCHER filter; that activity is the one
        // OpenPackage is expected to start.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        run(() -> StartActivity.OpenPackage("com.game.one", "http://example.com/one.apk"));
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // An installed app is launched directly, with no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void openPackageOffersTheDownloadOfAMissingApp() {
        run(() -> StartActivity.OpenPackage("com.game.missing", "http://example.com/missing.apk"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button, labelled 取消, only closes the dialog and starts nothing.
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UnityHost.idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second call shows a new dialog, which getLatestAlertDialog now returns.
        run(() -> StartActivity.OpenPackage("com.game.missing", "http://example.com/missing.apk"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button, labelled 确定, opens the download URL with ACTION_VIEW.
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        UnityHost.idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://example.com/missing.apk"), view.getData());
    }
}

/*
 * Drives activities under Robolectric and runs entry points on a separate thread, then drains the
 * main looper so that work the entry posted to the UI thread has run before the caller continues.
 * Messages meant for the game are read back from the log tag UnitySendMessage. open clears that
 * log first, so each activity starts with no messages.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's part for the tests and the example: opens the game's activity, calls on its own thread. */
public class UnityHost {
    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    public static <T extends Activity> T open(Class<T> activity) {
        ShadowLog.clear();
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Calls an entry point on a thread of its own, as Unity does, then lets the main looper run. */
    public static <T> T call(Callable<T> entry) {
        // Slot 0 holds the entry's return value and slot 1 whatever it threw. An array is used
        // because the lambda can only capture final locals.
        Object[] result = new Object[2];
        Thread unity = new Thread(() -> {
            try {
                result[0] = entry.call();
            } catch (Throwable e) {
                result[1] = e;
            }
        }, "UnityMain");
        unity.start();
        try {
            // Joining before reading the array makes the thread's writes visible here.
            unity.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (result[1] != null) {
            throw new IllegalStateException((Throwable) result[1]);
        }
        idle();
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    public static void run(Runnable entry) {
        call(() -> {
            entry.run();
            return null;
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until some message has come back, for at most two seconds. */
    public static List<String> awaitMessages() throws InterruptedException {
        // Polls at most 40 times, 50 ms apart, which makes the two seconds; if nothing arrives, an
        // empty list comes back.
        for (int i = 0; i < 40 && messages().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        return messages();
    }

    /** What UnitySendMessage sent since the activity opened or the log was cleared, as "object.method:message". */
    public static List<String> messages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The number of items that the activity's options menu inflates, or -1 when it shows none. */
    public static int optionsMenuItems(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        return activity.onCreateOptionsMenu(menu) ? menu.size() : -1;
    }
}

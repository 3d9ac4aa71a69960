// Stand-in for Unity's UnityPlayer (the engine is not rebuilt): only the members the plug-ins use.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** The game's running activity, set by UnityPlayerActivity when it is created. */
    public static Activity currentActivity;

    /** Every message sent to the game, as "object.method:message", in order. */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + ":" + message;
        synchronized (messages) {
            messages.add(line);
        }
        Log.i("Unity", line);
    }
}

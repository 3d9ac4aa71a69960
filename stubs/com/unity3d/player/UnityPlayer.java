// Stand-in for Unity's UnityPlayer (the engine is not rebuilt): only the members the plug-ins use.
// Each message to the game shows in the log under the tag "UnitySendMessage".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /** The game's running activity, set by UnityPlayerActivity when it is created. */
    public static Activity currentActivity;

    /**
     * Only logs, where Unity passes it to a scene object.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("UnitySendMessage", object + "." + method + ":" + message);
    }
}

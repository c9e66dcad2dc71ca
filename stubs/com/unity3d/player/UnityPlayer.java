/*
 * Stand-in for the Unity engine, which is not rebuilt here: UnitySendMessage would hand the message
 * to a method of a game object in the game's scripts; this one logs the three under the tag "Unity".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}

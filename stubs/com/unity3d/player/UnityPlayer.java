/*
 * Stand-in for the Unity engine's UnityPlayer, which the game brings on a phone. It is not the
 * engine: it only reports each message that the plug-in sends to a game object, through
 * android.util.Log under the tag "UnityPlayer". It is left out of the plug-in's jar.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("UnityPlayer", gameObject + "." + methodName + "(\"" + message + "\")");
	}
}

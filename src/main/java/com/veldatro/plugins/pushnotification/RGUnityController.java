/*
 * Forwards notification events into a running Unity game by calling UnitySendMessage on a fixed
 * scene object. Each public entry point picks the target method name and hands it, with its
 * payload, to tryToSendMessageToUnity. That method keeps calling sendMessageToUnity on a
 * background thread until it reports done.
 */
package com.veldatro.plugins.pushnotification;

import android.content.Context;

import com.veldatro.plugins.utilities.Util;
import com.unity3d.player.UnityPlayer;

public class RGUnityController implements KeyConstants {

	/**
	 * Scene object that receives every message; each METHOD_ constant names a method on it.
	 */
	private static final String GAME_OBJECT = "RGPluginManager";
	private static final String METHOD_REWARD_NOTI_OPENED = "OnRewardNotificationOpened";
	private static final String METHOD_REMOTE_NOTI_OPENED = "OnRemoteNotificationOpened";
	private static final String METHOD_LOCAL_NOTI_OPENED = "OnLocalNotificationOpened";
	private static final String METHOD_REMOTE_REGISTRATION = "OnPushNotificationRegistration";

	public static void sendRewardDataToUnity(Context context) {
		// The payload is an empty string, so the receiver gets only the event.
		tryToSendMessageToUnity(METHOD_REWARD_NOTI_OPENED, "");
	}

	public static void onRemoteRegistration(String registrationId) {
		tryToSendMessageToUnity(METHOD_REMOTE_REGISTRATION, registrationId);
	}

	public static void onRemoteNotificationOpened(String dataString) {
		tryToSendMessageToUnity(METHOD_REMOTE_NOTI_OPENED, dataString);
	}

	public static void onLocalNotificationOpened(String dataString) {
		tryToSendMessageToUnity(METHOD_LOCAL_NOTI_OPENED, dataString);
	}

	public static void tryToSendMessageToUnity(final String functionName,
			final String message) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean sentMessage = false;
				int retryCount = 5;
				long timeToSleep = 1000;
				int i = 0;
				while (!sentMessage) {
					sentMessage = sendMessageToUnity(functionName, message);
					if (sentMessage)
						break;
					Util.showLog("Retrying To Send Reward data To Application/Game");
					// The wait grows fivefold before each sleep: 5, 25, 125, 625, then 3125
					// seconds. After the sixth failed attempt, i has reached 5 and the thread
					// stops.
					if (i++ < retryCount) {
						timeToSleep *= 5;
						try {
							Thread.sleep(timeToSleep);
						} catch (InterruptedException e) {
							// An interrupt ends only the current wait; the loop keeps retrying.
							Util.showErrorLog(e.getMessage());
						}
					} else {
						Util.showLog("Retry " + retryCount
								+ " time, Stoping thread");
						break;
					}
				}
			}
		}).start();
	}

	/**
	 * True means stop retrying, not only success. A missing Unity class, or any Error other than
	 * UnsatisfiedLinkError, also returns true.
	 */
	public static boolean sendMessageToUnity(String functionName,
			String message) {
		try {
			Class.forName("com.unity3d.player.UnityPlayer");
		} catch (Exception e) {
			Util.showErrorLog(e.getMessage());
			return true;
		}
		try {
			UnityPlayer
					.UnitySendMessage(GAME_OBJECT, functionName, message);
			Util.showLog("Message Sent To Unity");
			return true;
		} catch (UnsatisfiedLinkError e) {
			Util.showErrorLog(e.getMessage());
		} catch (Exception e) {
			Util.showErrorLog(e.getMessage());
		} catch (NoClassDefFoundError e) {
			Util.showErrorLog(e.getMessage());
			return true;
		} catch (Error e) {
			Util.showErrorLog(e.getMessage());
			return true;
		}
		return false;
	}
}

package com.veldatro.plugins.pushnotification;

/**
 * Keys shared by the push-notification classes. RGUnityController implements it and reads none yet.
 */
public interface KeyConstants {
}

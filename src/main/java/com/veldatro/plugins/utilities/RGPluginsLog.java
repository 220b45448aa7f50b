package com.veldatro.plugins.utilities;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logger class for RGAndroidPlugin.
 */
public class RGPluginsLog implements RGDebugTags {

	/** Debug mode variable */
	public static boolean isDebug = false;

	/**
	 * To generate log for important messages.
	 * 
	 * @param tag
	 * @param msg
	 * 
	 */
	public static void importantLog(String tag, String msg) {
		// This goes through d, so important messages are also dropped unless isDebug is true.
		d(tag, msg);
	}

	/**
	 * To generate log.
	 * 
	 * @param msg
	 * 
	 */
	public static void d(Object msg) {
		d(TAG, msg);
	}

	/**
	 * To generate log using specific tag.
	 * 
	 * @param tag
	 * @param msg
	 * 
	 */
	public static void d(String tag, Object msg) {
		// Nothing is logged until isDebug is set to true. Null messages are skipped, and any
		// exception from toString is caught here.
		try {
			if (isDebug && msg != null) {
				// The tag is also prefixed to the message text, so it appears twice in logcat
				// output.
				Log.d(tag, tag + msg.toString());
				writeLogsToFile(tag + msg.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To generate error log.
	 * 
	 * @param msg
	 * 
	 */
	public static void e(Object msg) {
		try {
			if (isDebug && msg != null) {
				Log.e(TAG, TAG + msg.toString());
				writeLogsToFile(TAG + msg.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To generate verbose log.
	 * 
	 * @param msg
	 * 
	 */
	public static void v(Object msg) {
		try {
			if (isDebug && msg != null) {
				Log.v(TAG, TAG + msg.toString());
				writeLogsToFile(TAG + msg.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To generate warning log.
	 * 
	 * @param msg
	 * 
	 */
	public static void w(Object msg) {
		w(TAG, msg);
	}

	/**
	 * To generate warning log with specific tag.
	 * 
	 * @param tag
	 * @param msg
	 * 
	 */
	public static void w(String tag, Object msg) {
		try {
			if (isDebug && msg != null) {
				Log.w(tag, tag + msg.toString());
				writeLogsToFile(tag + msg.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Writing logs to a file is disabled; this does nothing */
	private static void writeLogsToFile(String msg) {
	}

	/**
	 * To generate error log.
	 * 
	 * @param tag
	 * @param e
	 * 
	 */
	public static void e(String tag, Exception e) {
		// A null exception throws inside the try and is ignored without any output.
		try {
			if (isDebug) {
				if (e.getMessage() != null) {
					Log.e(tag, tag + e.getClass() + ", " + e.getMessage());
					writeLogsToFile(tag + e.getMessage());
				}
				// The stack trace is logged even when getMessage is null, cut to at most its first
				// 200 characters.
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				Log.e(tag, tag + e.getClass() + ", " + sw.toString()
						.substring(0, Math.min(200, sw.getBuffer().length())));
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * To generate error log.
	 * 
	 * @param e
	 * 
	 */
	public static void e(Exception e) {
		e(TAG, e);
	}

	/**
	 * To generate error log with given error message.
	 * 
	 * @param tag
	 * @param message
	 * 
	 */
	public static void e(String tag, String message) {
		try {
			if (isDebug && message != null) {
				Log.e(tag, tag + message);
				writeLogsToFile(tag + message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To generate error log with given error message.
	 * 
	 * @param message
	 * 
	 */
	public static void e(String message) {
		e(TAG, message);
	}

}

/*
 * Drives the plug-in the way a game would and prints the overlay's state after each indicator
 * call. It then sends the four notification events through RGUnityController. If a url system
 * property is set, it also exercises NetworkUtil's GET, synchronous and asynchronous POST,
 * download and byte-fetch calls against that URL. The image, text and message system properties
 * replace the defaults read in run.
 */
package com.veldatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldatro.plugins.pushnotification.RGUnityController;
import com.veldatro.plugins.utilities.NetworkUtil;
import com.veldatro.plugins.utilities.RGPluginsLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part: its C# scripts call the indicator and NetworkUtil with the game's
 * activity, its Android code calls RGUnityController. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	private NativeLoadingDisplay display = new NativeLoadingDisplay();

	/**
	 * Idles the main looper before printing so the effects of the last call are visible. The
	 * method prints only the step name if createindicator built no layout.
	 */
	private void show(String step) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + step);
		if (display.mLayout == null) {
			return;
		}
		System.out.println("overlay: " + (display.mLayout.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE"));
		if (display.mImageView != null) {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) display.mImageView.getLayoutParams();
			// The drawable's source resource id is turned back into its entry name for the
			// printout.
			System.out.println("image: drawable/" + display.mImageView.getResources().getResourceEntryName(
					shadowOf(display.mImageView.getDrawable()).getCreatedFromResId()) + " at " + p.leftMargin + "," + p.topMargin);
		}
		if (display.mTextView != null) {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) display.mTextView.getLayoutParams();
			System.out.println("label: \"" + display.mTextView.getText() + "\" at " + p.leftMargin + ","
					+ p.topMargin + " width " + p.width + " colour #"
					+ Integer.toHexString(display.mTextView.getCurrentTextColor()) + " gravity "
					+ display.mTextView.getGravity() + " size " + display.mTextView.getTextSize() + "px");
		}
	}

	@Test
	public void run() throws Exception {
		// Routes Robolectric's captured android.util.Log output, including the plug-in's debug
		// lines, to standard output.
		ShadowLog.stream = System.out;
		RGPluginsLog.isDebug = true;
		String image = System.getProperty("image", "loading_indicator");
		String text = System.getProperty("text", "Loading...");
		String message = System.getProperty("message", "hello");
		String url = System.getProperty("url");

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		display.setdebuglog(activity, true);
		display.createindicator(activity, image, 240, 200, 1000, text, 240, 280, 300);
		show("createindicator");
		display.showindicator(activity);
		show("showindicator");
		display.settext(activity, text + " 50%");
		show("settext");
		display.settext(activity, text + " 90%", 240, 320, 200);
		show("settext at 240,320 width 200");
		display.settextcolor(activity, 255, 200, 0, 255);
		show("settextcolor 255,200,0,255");
		display.settextalignment(activity, -1);
		show("settextalignment -1");
		display.settextsize(activity, 16);
		show("settextsize 16");
		display.setindicatorpos(activity, 100, 100);
		show("setindicatorpos 100,100");
		display.hideindicator(activity);
		show("hideindicator");

		RGUnityController.sendRewardDataToUnity(activity);
		RGUnityController.onRemoteRegistration(message);
		RGUnityController.onRemoteNotificationOpened(message);
		RGUnityController.onLocalNotificationOpened(message);
		// Waits up to 5 seconds for each other thread with a default "Thread-N" name, so output
		// from background work appears before the network steps start.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t != Thread.currentThread() && t.getName().startsWith("Thread-")) {
				t.join(5000);
			}
		}

		if (url == null) {
			return;
		}
		// The space in the query is sent percent-encoded as %20, as NetworkUtilTest checks.
		NetworkUtil.sendGetRequestToURL(url + "?report=" + message + " sent");
		JSONObject json = new JSONObject().put("message", message);
		System.out.println("PostReqToServerSync: " + NetworkUtil.PostReqToServerSync(json, url));
		// A one-element array lets the lambda set a flag, since a lambda can capture only
		// effectively final locals.
		final boolean[] replied = new boolean[1];
		NetworkUtil.PostReqToServerAsync(json, url, response -> {
			System.out.println("PostReqToServerAsync: " + response);
			replied[0] = true;
		});
		// Polls for at most 500 × 10 ms = 5 s, idling the main looper so the listener, which runs
		// on the UI thread, gets its turn.
		for (int i = 0; i < 500 && !replied[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String file = "target/example-download/file.bin";
		System.out.println("downloadFileFromURL into " + file + ": " + NetworkUtil.downloadFileFromURL(url, file));
		// On failure this prints 0, because getBytesFromURL returns an empty array rather than
		// null.
		System.out.println("getBytesFromURL: " + NetworkUtil.getBytesFromURL(url).length + " bytes");
	}
}

/*
 * Checks that each of RGUnityController's four entry points sends one message to the
 * RGPluginManager game object. The messages are read back from the lines
 * UnityPlayer.UnitySendMessage logs under the "UnityPlayer" tag.
 */
package com.veldatro.plugins.pushnotification;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RGUnityControllerTest {

	@Test
	public void notificationEventsReachTheGameObject() throws Exception {
		RGUnityController.sendRewardDataToUnity(RuntimeEnvironment.getApplication());
		RGUnityController.onRemoteRegistration("reg-42");
		RGUnityController.onRemoteNotificationOpened("{\"id\":7}");
		RGUnityController.onLocalNotificationOpened("local-3");

		Set<String> received = new TreeSet<>();
		// Rebuilds the set every 20 ms for up to 5 s until all four messages have appeared, since
		// they may be logged from other threads. Using a set makes arrival order irrelevant.
		for (long end = System.currentTimeMillis() + 5000;
				received.size() < 4 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			received.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
				received.add(item.msg);
			}
		}
		// The reward event carries an empty string as its message.
		assertEquals(new TreeSet<>(Set.of(
				"RGPluginManager.OnRewardNotificationOpened(\"\")",
				"RGPluginManager.OnPushNotificationRegistration(\"reg-42\")",
				"RGPluginManager.OnRemoteNotificationOpened(\"{\"id\":7}\")",
				"RGPluginManager.OnLocalNotificationOpened(\"local-3\")")), received);
	}
}

/*
 * Checks RGPluginsLog's output. While isDebug is false, no form writes anything. Once it is true,
 * each form writes at its own level, under RGDebugTags.TAG unless a tag is passed, and the tag is
 * also prefixed to the message. For an exception with a message, the tagged form writes two lines:
 * first the class and message, then the class and the start of the stack trace. The untagged form,
 * given an exception without a message, writes one line with the trace.
 */
package com.veldatro.plugins.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RGPluginsLogTest {

	private static final String T = RGDebugTags.TAG;
	private static final String P = RGDebugTags.TAG_PUSH_NOTI;

	@Before
	public void setUp() {
		// Clears the captured log so that assertLogged's indexes start at 0 for this test.
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		// isDebug is static, so it is reset to keep the setting from carrying into other tests.
		RGPluginsLog.isDebug = false;
	}

	private void assertLogged(int index, int type, String tag, String msg) {
		ShadowLog.LogItem item = ShadowLog.getLogs().get(index);
		assertEquals(type, item.type);
		assertEquals(tag, item.tag);
		assertEquals(msg, item.msg);
	}

	private void logEveryForm() {
		RGPluginsLog.d("d1");
		RGPluginsLog.d(P, "d2");
		RGPluginsLog.importantLog(P, "imp");
		RGPluginsLog.v("v1");
		RGPluginsLog.w("w1");
		RGPluginsLog.w(P, "w2");
		// The cast selects the Object overload instead of the String one.
		RGPluginsLog.e((Object) "e1");
		RGPluginsLog.e("e2");
		RGPluginsLog.e(P, "e3");
		Util.showLog("show");
		Util.showErrorLog("error");
	}

	@Test
	public void nothingIsLoggedUntilDebugThenEachLineCarriesItsTagTwice() {
		logEveryForm();
		// The exception form is silent too while debug is off.
		RGPluginsLog.e(new Exception("boom"));
		assertTrue(ShadowLog.getLogs().isEmpty());

		RGPluginsLog.isDebug = true;
		logEveryForm();
		// Each message starts with its tag, so "d1" under TAG is logged as TAG + "d1".
		assertLogged(0, Log.DEBUG, T, T + "d1");
		assertLogged(1, Log.DEBUG, P, P + "d2");
		assertLogged(2, Log.DEBUG, P, P + "imp");
		assertLogged(3, Log.VERBOSE, T, T + "v1");
		assertLogged(4, Log.WARN, T, T + "w1");
		assertLogged(5, Log.WARN, P, P + "w2");
		assertLogged(6, Log.ERROR, T, T + "e1");
		assertLogged(7, Log.ERROR, T, T + "e2");
		assertLogged(8, Log.ERROR, P, P + "e3");
		assertLogged(9, Log.DEBUG, T, T + "show");
		assertLogged(10, Log.ERROR, T, T + "error");
		assertEquals(11, ShadowLog.getLogs().size());
	}

	@Test
	public void exceptionsLogTheirMessageAndTheStartOfTheTrace() {
		RGPluginsLog.isDebug = true;
		RGPluginsLog.e(P, new IllegalStateException("boom"));
		RGPluginsLog.e(new IllegalStateException());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		assertEquals(3, logs.size());
		assertEquals(P + IllegalStateException.class + ", boom", logs.get(0).msg);
		assertTrue(logs.get(1).msg.startsWith(P + IllegalStateException.class + ", "
				+ "java.lang.IllegalStateException: boom"));
		// The untagged exception form falls back to RGDebugTags.TAG.
		assertEquals(T, logs.get(2).tag);
		assertTrue(logs.get(2).msg.startsWith(T + IllegalStateException.class + ", "
				+ "java.lang.IllegalStateException\n"));
	}
}

/*
 * Checks NativeLoadingDisplay on a Robolectric activity. createindicator attaches a hidden overlay
 * to the window's decor view, holding a spinning image and a label. The show, hide and move calls
 * change that overlay. The label setters take effect only while the overlay is visible; otherwise
 * they log a failure under the "Native Indicator" tag. After each call the test idles the main
 * looper before reading the views, so any tasks waiting on the UI thread have run.
 */
package com.veldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeLoadingDisplayTest {

	private Activity activity;
	/**
	 * JUnit makes a new test instance for each test method, so every test starts with a fresh
	 * display.
	 */
	private final NativeLoadingDisplay display = new NativeLoadingDisplay();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void create(String imagename) {
		// The arguments are the image at 200,300, a 1000 ms spin, the label "Loading" at 400,500
		// and a label width of 300.
		display.createindicator(activity, imagename, 200, 300, 1000, "Loading", 400, 500, 300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> indicatorLog() {
		List<String> messages = new ArrayList<>();
		// Keeps only the indicator's own messages, dropping lines logged under other tags.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Native Indicator")) {
			messages.add(item.msg);
		}
		return messages;
	}

	private RelativeLayout.LayoutParams params(View view) {
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}

	@Test
	public void indicatorIsCreatedHiddenOverTheActivityShownHiddenAndMoved() {
		create("loading_indicator");
		assertSame(activity.getWindow().getDecorView(), display.mLayout.getParent());
		assertEquals(View.GONE, display.mLayout.getVisibility());
		int id = activity.getResources().getIdentifier("loading_indicator", "drawable",
				activity.getPackageName());
		assertEquals(id, shadowOf(display.mImageView.getDrawable()).getCreatedFromResId());
		// The image margins are the requested point minus 32 on each axis, so 200,300 becomes
		// 168,268.
		assertEquals(168, params(display.mImageView).leftMargin);
		assertEquals(268, params(display.mImageView).topMargin);
		Animation spin = display.mImageView.getAnimation();
		assertTrue(spin instanceof RotateAnimation);
		assertEquals(1000, spin.getDuration());
		assertEquals(Animation.INFINITE, spin.getRepeatCount());

		display.showindicator(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, display.mLayout.getVisibility());
		// Showing an overlay that is already visible is refused and logged as "Failed to show".
		display.showindicator(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(indicatorLog().contains("Failed to show"));

		display.setindicatorpos(activity, 100, 50);
		shadowOf(Looper.getMainLooper()).idle();
		// The same 32-pixel offset applies when the image is moved: 100,50 becomes 68,18.
		assertEquals(68, params(display.mImageView).leftMargin);
		assertEquals(18, params(display.mImageView).topMargin);

		display.hideindicator(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, display.mLayout.getVisibility());
	}

	@Test
	public void labelChangesWhileShown() {
		create("loading_indicator");
		display.showindicator(activity);
		display.settext(activity, "Wait");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wait", display.mTextView.getText().toString());

		display.settext(activity, "Almost", 400, 500, 200);
		display.settextcolor(activity, 10, 20, 30, 255);
		display.settextalignment(activity, 1);
		display.settextsize(activity, 16);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Almost", display.mTextView.getText().toString());
		// The label's left margin is x minus half the width (400 - 200/2 = 300), and its top
		// margin is y less 50 (500 becomes 450).
		assertEquals(300, params(display.mTextView).leftMargin);
		assertEquals(450, params(display.mTextView).topMargin);
		assertEquals(200, params(display.mTextView).width);
		assertEquals(Color.argb(255, 10, 20, 30), display.mTextView.getCurrentTextColor());
		assertEquals(Gravity.RIGHT, display.mTextView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		// Size 16 is given in sp, so the expected value is converted to pixels with the activity's
		// display metrics.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				activity.getResources().getDisplayMetrics()), display.mTextView.getTextSize(), 0.01f);

		display.settextalignment(activity, -1);
		shadowOf(Looper.getMainLooper()).idle();
		// Alignment -1 gives left gravity, 1 gives right, and 0 restores full centring.
		assertEquals(Gravity.LEFT, display.mTextView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		display.settextalignment(activity, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Gravity.CENTER, display.mTextView.getGravity());
	}

	@Test
	public void labelSettersWhileHiddenLogTheirFailureAndChangeNothing() {
		create("loading_indicator");
		// The starting size is recorded so the test can show that settextsize changed nothing
		// while the overlay was hidden.
		float size = display.mTextView.getTextSize();
		display.settext(activity, "Wait");
		display.settext(activity, "Wait", 10, 10, 10);
		display.settextcolor(activity, 10, 20, 30, 255);
		display.settextalignment(activity, 1);
		display.settextsize(activity, 30);
		display.setindicatorpos(activity, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// These are the values from createindicator: the text "Loading", width 300, white,
		// centred.
		assertEquals("Loading", display.mTextView.getText().toString());
		assertEquals(300, params(display.mTextView).width);
		assertEquals(Color.WHITE, display.mTextView.getCurrentTextColor());
		assertEquals(Gravity.CENTER, display.mTextView.getGravity());
		assertEquals(size, display.mTextView.getTextSize(), 0.01f);
		assertEquals(168, params(display.mImageView).leftMargin);
		assertTrue(indicatorLog().containsAll(List.of("Failed to settext", "Failed to set color",
				"Failed to settextsize", "Failed to setindicatorpos")));
	}

	@Test
	public void unknownImageNameLeavesTheOverlayWithoutImage() {
		create("no_such_image");
		assertSame(activity.getWindow().getDecorView(), display.mLayout.getParent());
		// With an unknown drawable name the overlay is still attached, but it has no children at
		// all, neither image nor label.
		assertEquals(0, display.mLayout.getChildCount());
	}
}

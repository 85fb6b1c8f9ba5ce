/*
 * Exercises TurnTableView, two stacked discs turned by touch drags, through synthetic
 * MotionEvents. A drag starting beyond radiusTop turns the bottom disc; one starting inside
 * radiusTop but beyond radiusFingerMove turns the top disc; one starting 5 pixels from the centre
 * drags both discs and their centre. Angles add up past 360 while the finger is down, and the top
 * disc's angle is reduced when it lifts. The activity keeps both angles on back, and the next one
 * starts with them.
 */
package org.vv.health.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vv.stubs.StubSite;

@RunWith(RobolectricTestRunner.class)
public class TurnTableActivityTest {
	private static TurnTableView open() {
		return Robolectric.buildActivity(TurnTableActivity.class).setup().get().turnTableView;
	}

	/**
	 * Events go through dispatchTouchEvent, as a real touch would, rather than straight to
	 * onTouchEvent.
	 */
	private static void touch(TurnTableView view, int action, double x, double y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0));
	}

	/** Drags from the given radius and angle (degrees clockwise from up) through the given sweep. */
	private static void drag(TurnTableView view, double radius, int from, int sweep) {
		// Points are 10 degrees apart, so sweep must be a non-zero multiple of 10, or degrees
		// never equals from + sweep and the loop does not end.
		int cx = view.centerX, cy = view.centerY, step = sweep > 0 ? 10 : -10;
		for (int degrees = from; ; degrees += step) {
			// Screen y grows downward, so up is cy - radius; e.g. 90 degrees gives (cx + radius,
			// cy).
			double x = cx + radius * Math.sin(Math.toRadians(degrees));
			double y = cy - radius * Math.cos(Math.toRadians(degrees));
			// The first point presses and the rest move; no ACTION_UP is sent, so the finger stays
			// down until the next drag's ACTION_DOWN.
			touch(view, degrees == from ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
			if (degrees == from + sweep) {
				break;
			}
		}
	}

	@Test
	public void theBmiRowOpensBothDiscsCentredAndFitted() throws Exception {
		StubSite site = new StubSite(StubSite.PAGES);
		MainActivity main = MainActivityTest.start();
		site.stop();
		main.findViewById(R.id.ll_bmi).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(TurnTableActivity.class.getName(), intent.getComponent().getClassName());

		TurnTableActivity activity = Robolectric.buildActivity(TurnTableActivity.class, intent).setup().get();
		TurnTableView view = activity.turnTableView;
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// The bottom disc is the screen's height and the top disc 120/200 of it, e.g. 480 pixels
		// when h is 800; the tolerance of 1 absorbs integer rounding.
		assertEquals(h, view.bitmapBottom.getHeight(), 1);
		assertEquals(h * 120 / 200, view.bitmapTop.getHeight(), 1);
		// left is the bottom bitmap's x offset, so adding half its width gives its centre, which
		// must be the screen's centre.
		assertEquals(w / 2, view.left + view.bitmapBottom.getWidth() / 2, 1);
		assertEquals(w / 2, view.bgTopOffsetX + view.bitmapTop.getWidth() / 2, 1);
		assertEquals(h / 2, view.bgTopOffsetY + view.bitmapTop.getHeight() / 2, 1);
	}

	@Test
	public void dragsTurnTheDiscTheyStartOnOrMoveBoth() {
		TurnTableView view = open();
		// outside lies 20 pixels beyond the top disc's edge, inside halfway between
		// radiusFingerMove and radiusTop.
		int outside = view.radiusTop + 20, inside = (view.radiusTop + view.radiusFingerMove) / 2;

		drag(view, outside, 0, 90);
		assertEquals(90, view.getDegreesFromBottomBG(), 0.01);
		// Dragging -360 from 90 leaves -270: angles add with their sign and are not wrapped during
		// a drag.
		drag(view, outside, 90, -360);
		assertEquals(-270, view.getDegreesFromBottomBG(), 0.01);
		assertEquals(0, view.getDegreesFromTopBG(), 0);

		drag(view, inside, 0, 370);
		assertEquals(370, view.getDegreesFromTopBG(), 0.01);
		// Lifting the finger reduces the top disc's 370 to 10.
		touch(view, MotionEvent.ACTION_UP, 0, 0);
		assertEquals(10, view.getDegreesFromTopBG(), 0.01);

		int cx = view.centerX, cy = view.centerY;
		// The centre jumps to the finger's position, (cx + 30, cy + 40), not by the finger's
		// 25-pixel x movement, and neither angle changes.
		touch(view, MotionEvent.ACTION_DOWN, cx + 5, cy);
		touch(view, MotionEvent.ACTION_MOVE, cx + 30, cy + 40);
		assertEquals(cx + 30, view.centerX);
		assertEquals(cy + 40, view.centerY);
		assertEquals(cx + 30, view.left + view.bitmapBottom.getWidth() / 2, 1);
		assertEquals(10, view.getDegreesFromTopBG(), 0.01);
		assertEquals(-270, view.getDegreesFromBottomBG(), 0.01);
	}

	@Test
	public void backStoresTheAnglesForTheNextOpening() {
		TurnTableActivity activity = Robolectric.buildActivity(TurnTableActivity.class).setup().get();
		// Turns the bottom disc to -40, then the top disc to 30 from 5 pixels inside radiusTop,
		// without lifting the finger in between.
		drag(activity.turnTableView, activity.turnTableView.radiusTop + 20, 0, -40);
		drag(activity.turnTableView, activity.turnTableView.radiusTop - 5, 0, 30);

		// Back is consumed and finishes the activity; the angles it stores are read by the next
		// TurnTableActivity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
		TurnTableView reopened = open();
		assertEquals(-40, reopened.getDegreesFromBottomBG(), 0.01);
		assertEquals(30, reopened.getDegreesFromTopBG(), 0.01);
	}
}

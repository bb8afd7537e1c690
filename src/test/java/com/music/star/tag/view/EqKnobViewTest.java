package com.music.star.tag.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The knob turns the shorter way round, and each touch starts from its own angle. */
@RunWith(RobolectricTestRunner.class)
public class EqKnobViewTest {

	private final EqKnobView knob = new EqKnobView(RuntimeEnvironment.getApplication());
	private final List<Integer> turns = new ArrayList<Integer>();

	// a touch at the given angle, in degrees clockwise from the right of the centre
	private void touch(int action, double degrees) {
		float x = 50 + (float) (40 * Math.cos(Math.toRadians(degrees)));
		float y = 50 + (float) (40 * Math.sin(Math.toRadians(degrees)));
		long now = SystemClock.uptimeMillis();
		knob.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void turnsFollowTheFinger() {
		knob.layout(0, 0, 100, 100);
		knob.setKnobListener(turns::add);
		touch(MotionEvent.ACTION_DOWN, 350);
		touch(MotionEvent.ACTION_MOVE, 10);
		touch(MotionEvent.ACTION_MOVE, 10);
		touch(MotionEvent.ACTION_MOVE, 350);
		touch(MotionEvent.ACTION_UP, 350);
		touch(MotionEvent.ACTION_DOWN, 180);
		touch(MotionEvent.ACTION_MOVE, 170);
		assertEquals(Arrays.asList(1, -1, -1), turns);
	}
}

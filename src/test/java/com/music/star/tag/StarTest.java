package com.music.star.tag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.Host;

/** Shared start for the job tests: the host with the sample music, and what a user sees and taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class StarTest {

	@Before
	public void setUpHost() {
		Host.setUp();
	}

	/** Lets background tasks finish and runs what they posted, delayed posts included. */
	public static void settle() {
		for (int i = 0; i < 8; i++) {
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Builds the screen that the given activity asked to start last. */
	public static FragmentActivity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
			return start(type, intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts shown under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> list = new ArrayList<String>();
		collect(root, list, null);
		return list;
	}

	/** The shown TextView under root whose text is the given one, or null. */
	public static TextView find(View root, String text) {
		List<TextView> found = new ArrayList<TextView>();
		collect(root, null, found);
		for (TextView tv : found) {
			if (text.equals(tv.getText().toString())) {
				return tv;
			}
		}
		return null;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	private static void collect(View view, List<String> texts, List<TextView> views) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			if (texts != null && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			if (views != null) {
				views.add((TextView) view);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts, views);
			}
		}
	}
}

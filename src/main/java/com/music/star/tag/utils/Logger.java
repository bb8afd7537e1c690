package com.music.star.tag.utils;

import android.util.Log;

/**
 * Static wrappers over android.util.Log; error logs a throwable with its stack trace.
 */
public class Logger
{
	private static final String TAG = "startag";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(Throwable t) {
		Log.e(TAG, Log.getStackTraceString(t));
	}
}

/*
 * Reads and rewrites the comma-separated song queue kept under "queue" in the private "MUSIC"
 * preferences, with a saved previous queue under "queue_prev". Replacing the queue first moves the
 * old value into queue_prev, so changeQueueAndPrevQueue can later swap the two back. Appending
 * joins new ids onto the end of the current queue. Every writer here commits synchronously.
 */
package com.music.star.tag.music;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.StringTokenizer;

public class MusicPreferences {
	
	public static boolean isQueueExist(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("MUSIC", Context.MODE_PRIVATE);
		String QUEUE = sharedPreferences.getString("queue", "");
		// A value made only of commas, such as ",,", is non-empty but yields no tokens, so it
		// counts as no queue.
		if (!"".equals(QUEUE)) {
			StringTokenizer tokenizer = new StringTokenizer(QUEUE, ",");
			if (tokenizer.hasMoreTokens()) {
				return true;
			}
		}
		return false;
	}

	public static void changeQueueAndPrevQueue(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("MUSIC", Context.MODE_PRIVATE);
		String QUEUE = sharedPreferences.getString("queue", "");
		String QUEUE_PREV = sharedPreferences.getString("queue_prev", "");
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString("queue", QUEUE_PREV);
		editor.putString("queue_prev", QUEUE);
		editor.commit();
	}

	public static void setQueueAddLastPrefer(Context context, String QUEUE_NEW) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("MUSIC", Context.MODE_PRIVATE);
		String QUEUE = sharedPreferences.getString("queue", "");
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// An empty stored queue gives a leading comma, e.g. "" plus "7,8" stores ",7,8".
		// StringTokenizer readers skip the empty token that this creates.
		String QUEUE_MERGE = QUEUE + "," + QUEUE_NEW;
		editor.putString("queue", QUEUE_MERGE);

		editor.commit();
	}
	
	public static void setQueueChangePrefer(Context context, String QUEUE_NEW) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("MUSIC", Context.MODE_PRIVATE);
		String QUEUE = sharedPreferences.getString("queue", "");
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("queue", QUEUE_NEW);
		editor.putString("queue_prev", QUEUE);
		editor.commit();
	}
}

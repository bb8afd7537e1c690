package com.music.star.tag.music;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.StringTokenizer;

/**
 * Every method uses the private "MUSIC" preference file that MusicQueueUtils also reads. commit
 * writes synchronously.
 */
public class MusicPreferences {
	
	public static boolean isQueueExist(Context context) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("MUSIC", 0);
		String QUEUE = localSharedPreferences.getString("queue", "");
		// A value made only of commas has no tokens, so it counts as no queue.
		if (!"".equals(QUEUE)) {
			StringTokenizer localStringTokenizer = new StringTokenizer(QUEUE, ",");
			if (localStringTokenizer.hasMoreTokens()) {
				return true;
			}
		}
		return false;
	}

	public static void changeQueueAndPrevQueue(Context context) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("MUSIC", 0);
		String QUEUE = localSharedPreferences.getString("queue", "");
		String QUEUE_PREV = localSharedPreferences.getString("queue_prev", "");
		// Both values are read before editing, so the two puts swap them. Calling this twice
		// restores the original order.
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		localEditor.putString("queue", QUEUE_PREV);
		localEditor.putString("queue_prev", QUEUE);
		localEditor.commit();
	}

	public static void setQueueAddLastPrefer(Context context, String QUEUE_NEW) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("MUSIC", 0);
		String QUEUE = localSharedPreferences.getString("queue", "");
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		// With an empty queue this stores a leading comma. StringTokenizer skips that empty token
		// when the queue is read.
		String QUEUE_MERGE = QUEUE + "," + QUEUE_NEW;
		localEditor.putString("queue", QUEUE_MERGE);

		localEditor.commit();
	}
	
	public static void setQueueChangePrefer(Context context, String QUEUE_NEW) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("MUSIC", 0);
		String QUEUE = localSharedPreferences.getString("queue", "");
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		// The replaced queue is kept under queue_prev so changeQueueAndPrevQueue can bring it
		// back.
		localEditor.putString("queue", QUEUE_NEW);
		localEditor.putString("queue_prev", QUEUE);
		localEditor.commit();
	}
}

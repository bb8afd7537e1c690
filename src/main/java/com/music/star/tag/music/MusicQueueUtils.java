/*
 * Converts between song id lists and the comma-joined strings kept in the private "MUSIC"
 * preferences under keys such as queue, queue_order or queue_shuffle. Writers build strings like
 * "3,8,12" from SongData ids or order strings, and either replace or append to the stored value.
 * Readers fetch the string and parse it back into a long array. Writes use apply, so they are
 * asynchronous, and errors are logged rather than thrown.
 */
package com.music.star.tag.music;

import android.content.Context;
import android.content.SharedPreferences;

import com.music.star.tag.data.SongData;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MusicQueueUtils {

	public static final String QUEUE = "queue";
	public static final String QUEUE_ORDER = "queue_order";
	public static final String QUEUE_SHUFFLE = "queue_shuffle";

	/**
	 * Returns 0 when nothing is stored, because getQueueList then returns null and the resulting
	 * exception is logged.
	 */
	public static int getSizeQueueList(Context context, String preferenceName) {
		int playingSize = 0;
		try {
			playingSize = getQueueList(context, preferenceName).length;
		} catch (Exception e) {
			Logger.error(e);
		}
		return playingSize;
	}

	public static long[] getQueueList(Context context, String preferenceName) {
		String queue = getQueue(context, preferenceName);
		long[] queueList = null;
		try {
			// An empty stored value returns null, not an empty array.
			if (!"".equals(queue)) {
				StringTokenizer tokenizer = new StringTokenizer(queue, ",");
				// The array is sized from the token count before parsing, so a token that fails
				// Long.parseLong leaves a 0 at the end. For example, "4,x,9" gives [4, 9, 0].
				queueList = new long[tokenizer.countTokens()];
				int i = 0;
				while (tokenizer.hasMoreTokens()) {
					try {
						String token = tokenizer.nextToken();
						if (!"".equals(token)) {
							queueList[i] = Long.parseLong(token);
							i++;
						}
					} catch (Exception e) {
						Logger.error(e);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return queueList;
	}

	public static String getQueue(Context context, String preferenceName) {
		return context.getSharedPreferences("MUSIC", Context.MODE_PRIVATE).getString(preferenceName, "");
	}

	// ***
	// QUEUE MUSIC
	// ***

	public static void setQueueData(Context context, ArrayList<SongData> list, String key) {
		// Replaces the value under key with the list's ids. A null list throws inside the try, so
		// "" is stored.
		SharedPreferences pref = context.getSharedPreferences("MUSIC", Context.MODE_PRIVATE);
		int count = 0;
		String result = "";
		try {
			int listSize = list.size();
			while (listSize > count) {
				// count is pre-incremented, so only the last element (count equal to size) gets no
				// trailing comma. For example, ids 5 and 7 give "5,7", and an empty list stores
				// "".
				if (listSize == ++count) {
					result = (result + list.get(count - 1).getId());
				}
				else {
					result = (result + list.get(count - 1).getId() + ",");
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, result);
		editor.apply();
	}

	/**
	 * Joins order strings the same way as setQueueData, but always writes them to QUEUE_ORDER.
	 */
	public static void setQueueOrder(Context context, ArrayList<String> orderList) {
		SharedPreferences pref = context.getSharedPreferences("MUSIC", Context.MODE_PRIVATE);
		String result = "";
		int cnt = 0;

		try {
			int orderListSize = orderList.size();
			while (orderListSize > cnt) {
				cnt ++;
				if (orderListSize == cnt) {
					result+= orderList.get(cnt - 1);
				} else {
					result = (result + orderList.get(cnt - 1) + ",");
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(QUEUE_ORDER, result);
		editor.apply();
	}

	//add to current playlist
	public static void addQueueData(Context context, ArrayList<SongData> list, String key) throws Exception {
		// Appends to the existing value and adds a comma only when something is already stored, so
		// an empty queue gets no leading comma.
		SharedPreferences pref = context.getSharedPreferences("MUSIC", Context.MODE_PRIVATE);
		String result = pref.getString(key, "");

		try {
			int size = list.size();
			for (int count = 0; count < size; count++) {
				if (!"".equals(result)) {
					result = (result + "," + list.get(count).getId());
				} else {
					result = ("" + list.get(count).getId());
				}
			}

		} catch (Exception e) {
			Logger.error(e);
		}

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, result);
		editor.apply();

	}

	//add to current playlist
	public static void addQueueOrder(Context context, ArrayList<String> list) throws Exception {
		// Same appending rule as addQueueData, applied to the order strings under QUEUE_ORDER.
		SharedPreferences pref = context.getSharedPreferences("MUSIC", Context.MODE_PRIVATE);
		String result = pref.getString(QUEUE_ORDER, "");

		try {
			int listSize = list.size();
			for (int cnt = 0; cnt < listSize; cnt++) {
				if (!"".equals(result)) {
					result = (result + "," + list.get(cnt));
				} else {
					result = list.get(cnt);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(QUEUE_ORDER, result);
		editor.apply();
	}

	/**
	 * Joins with commas: null gives "" and {1, 2} gives "1,2".
	 */
	public static String getQueueForLong(long[] list) throws Exception {
		String result = "";
		if (list == null) {
			return result;
		}

		int size = list.length;
		for (int count = 0; count < size; count++) {
			if (!"".equals(result)) {
				result = (result + "," + list[count]);
			} else {
				result = "" + list[count];
			}
		}
		return result;
	}
}

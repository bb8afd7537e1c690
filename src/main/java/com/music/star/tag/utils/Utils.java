package com.music.star.tag.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;

import com.music.star.tag.common.SharedPreferencesConstants;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Utils
{
	/** Longest side, in pixels, that decodeReduceFile aims for. */
	private static final int REDUCE_SIZE = 600;
	private static final String TAG_ALBUMART_TMP = "tag_albumart_tmp.jpg";

	/**
	 * Reads the remove-ads purchase flag; false until a purchase has stored true.
	 */
	public static boolean isRemoveAds(Context context) {
		SharedPreferences pref = context.getSharedPreferences(SharedPreferencesConstants.PREF_NAME_SETTING, Context.MODE_PRIVATE);
		return pref.getBoolean(SharedPreferencesConstants.KEY_NAME_INAPP_NOADS, false);
	}

	public static String getStringEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * Milliseconds as m:ss, or h:mm:ss from one hour on; 65000 gives "1:05".
	 */
	public static String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	/**
	 * Decodes with a power-of-two sample size so neither side exceeds REDUCE_SIZE.
	 */
	public static Bitmap decodeReduceFile(File f) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), o);
		int scale = 1;
		while (o.outWidth / scale > REDUCE_SIZE || o.outHeight / scale > REDUCE_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
	}

	/**
	 * A copy of bitmap with corners rounded by roundPx; null stays null.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Temporary JPEG in the cache dir that artwork is written to before it goes into a tag.
	 */
	public static String getTagAlbumArtTmpFilename(Context context) {
		return new File(context.getCacheDir(), TAG_ALBUMART_TMP).getAbsolutePath();
	}

	public static void deleteTagAlbumArtTmpFile(Context context) {
		File f = new File(getTagAlbumArtTmpFilename(context));
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Path of a new album art file for albumId, in the app's external files dir so the media
	 * provider can read it. Null when external storage is unavailable.
	 */
	public static String getAlbumFilePathForOgg(Context context, String albumId) {
		File dir = context.getExternalFilesDir("albumart");
		if (dir == null) {
			return null;
		}
		dir.mkdirs();
		return new File(dir, albumId + ".jpg").getAbsolutePath();
	}

	public static boolean isAndroidQ() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	/**
	 * Adds a granted document-tree URI to the stored set.
	 */
	public static void setExtUriForLollipop(Context context, String uri) {
		SharedPreferences pref = context.getSharedPreferences(SharedPreferencesConstants.PREF_NAME_EXT_URI, Context.MODE_PRIVATE);
		Set<String> uriSet = new HashSet<String>(pref.getStringSet(SharedPreferencesConstants.KEY_NAME_EXT_URI, new HashSet<String>()));
		uriSet.add(uri);
		pref.edit().putStringSet(SharedPreferencesConstants.KEY_NAME_EXT_URI, uriSet).apply();
	}

	/**
	 * The stored document-tree URIs, or null when none was ever stored.
	 */
	public static Set<String> getExtUriForLollipop(Context context) {
		SharedPreferences pref = context.getSharedPreferences(SharedPreferencesConstants.PREF_NAME_EXT_URI, Context.MODE_PRIVATE);
		return pref.getStringSet(SharedPreferencesConstants.KEY_NAME_EXT_URI, null);
	}

	public static Uri getUri(String uri) {
		return Uri.parse(uri);
	}
}

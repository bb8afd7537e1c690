/*
 * Loads an album thumbnail into an ImageView. The background step builds a MediaStore album-art
 * content URI from the album id, and onPostExecute on the UI thread hands that URI to the view.
 */
package com.music.star.tag.music;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.music.star.tag.utils.Logger;

public class TaskSmallImageLoad extends AsyncTask<Void, Void, Uri> {
	Context mContext;
	String mAlbumId;
	ImageView mAlbumMini;

	public TaskSmallImageLoad(Context context, String albumId, ImageView imageView) {
		mContext = context;
		mAlbumId = albumId;
		mAlbumMini = imageView;
	}

	@Override
	protected Uri doInBackground(Void... arg0) {
		Uri imageUri = null;
		try {

			// A non-numeric album id makes parseLong throw. The error is logged and null is passed
			// to setImageURI.
			imageUri = ContentUris.withAppendedId(
					Uri.parse("content://media/external/audio/albumart"),
					Long.parseLong(mAlbumId));

		} catch (Exception e) {
			Logger.error(e);
		}
		return imageUri;
	}

	@Override
	protected void onPostExecute(Uri result) {
		mAlbumMini.setImageURI(result);

		super.onPostExecute(result);
	}
}

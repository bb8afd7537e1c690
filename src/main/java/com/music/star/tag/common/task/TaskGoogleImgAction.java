package com.music.star.tag.common.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.music.star.tag.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image URL off the main thread and shows it in the target as a bitmap. The progress
 * bar is hidden when done; the base image only when a bitmap arrived.
 */
public class TaskGoogleImgAction extends AsyncTask<String, Void, Bitmap> {
	ImageView mTarget;
	ProgressBar mProgress;
	ImageView mBaseImage;

	public TaskGoogleImgAction(ImageView target, ProgressBar progress, ImageView baseImage) {
		mTarget = target;
		mProgress = progress;
		mBaseImage = baseImage;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		mProgress.setVisibility(View.GONE);
		if (result != null) {
			mTarget.setImageBitmap(result);
			mBaseImage.setVisibility(View.GONE);
		}
		super.onPostExecute(result);
	}
}

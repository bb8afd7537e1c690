/*
 * Builds a search query from the artist, album and title extras, runs it through the album search
 * API in a background task, and shows the first image of each album found in a grid. The task's
 * result is appended to the list the grid adapter holds, and the grid is refreshed once on the
 * main thread; an empty result only shows a toast. Tapping a cell returns that image's URL to the
 * caller and closes the screen.
 */
package com.music.star.tag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.music.star.startag.R;
import com.music.star.tag.adapter.etc.AutoImageAdapter;
import com.music.star.tag.api.ApiPool;
import com.music.star.tag.api.AutoImageSearchApi;
import com.music.star.tag.api.data.spotify.SpotifyItemsData;
import com.music.star.tag.api.data.spotify.SpotifyResponesData;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.data.AutoImageData;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.Utils;

import java.util.ArrayList;

/**
 * Searches album images for the words passed in the intent and returns the tapped image's URL
 * under TagModActivity.AUTO_IMG_URL.
 */
public class AutoAlbumActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

	/**
	 * The same list object is handed to the adapter, so it is only filled in onPostExecute on the
	 * main thread, followed by notifyDataSetChanged.
	 */
	private ArrayList<AutoImageData> mImageDatas = new ArrayList<AutoImageData>();
	protected AutoImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.MY_THEME == SharedPreferencesConstants.THEME_LIGHT)setTheme(R.style.appTheme_Light);
		setContentView(R.layout.activity_auto_album);

		GridView gv_auto_album = (GridView) findViewById(R.id.gv_auto_album);
		adapter = new AutoImageAdapter(this, R.layout.adapter_auto_image, mImageDatas);
		gv_auto_album.setAdapter(adapter);
		gv_auto_album.setOnItemClickListener(this);

		// The search dialog sends an unchecked field as "", so the query is the checked words.
		Intent intent = getIntent();
		// Empty words still add their separator, so artist "A", album "" and title "T" give "A  T"
		// with two inner spaces; trim only strips the ends.
		String query = Utils.getStringEmpty(intent.getStringExtra("AUTO_ARTIST")) + " " + Utils.getStringEmpty(intent.getStringExtra("AUTO_ALBUM")) + " "
				+ Utils.getStringEmpty(intent.getStringExtra("AUTO_TITLE"));
		// The search starts once per onCreate, and the grid stays empty until the task finishes.
		new TaskAutoImageSearch(query.trim()).execute();
	}

	@Override
	protected void onDestroy() {
		// Releases what the image adapter holds before the activity goes away.
		adapter.dispose();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The result's only extra is the URL of the tapped image; the caller reads it under
		// TagModActivity.AUTO_IMG_URL.
		intent.putExtra(TagModActivity.AUTO_IMG_URL, adapter.getItem(position).getImgUrl());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Runs the image search off the main thread and keeps the first image of each album found.
	 */
	class TaskAutoImageSearch extends AsyncTask<Void, Void, ArrayList<AutoImageData>> {

		/**
		 * Stays null if showing the dialog failed, which is why onPostExecute checks it before
		 * dismissing.
		 */
		ProgressDialog dialog = null;
		String query;

		public TaskAutoImageSearch(String query) {
			this.query = query;
		}

		@Override
		protected void onPreExecute() {
			try {
				// Indeterminate and cancelable, so the user can dismiss the wait dialog while the
				// search still runs.
				dialog = ProgressDialog.show(AutoAlbumActivity.this, getString(R.string.auto_search), getString(R.string.wait), true, true);
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		@Override
		protected ArrayList<AutoImageData> doInBackground(Void... voids) {
			ArrayList<AutoImageData> images = new ArrayList<AutoImageData>();
			try {
				// Any failure, whether network, JSON or a reply without albums, is logged and
				// leaves the list empty, which shows the no-result toast.
				SpotifyResponesData data = new Gson().fromJson(ApiPool.get().getApi(AutoImageSearchApi.class).getSpotifySearch(query), SpotifyResponesData.class);
				for (SpotifyItemsData item : data.getAlbums().getItems()) {
					// Albums with no image list are skipped, so the grid can hold fewer cells than
					// the albums returned.
					if (item.getImages() != null && item.getImages().size() > 0) {
						images.add(new AutoImageData(item.getImages().get(0).getUrl()));
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
			return images;
		}

		@Override
		protected void onPostExecute(ArrayList<AutoImageData> result) {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Results are appended, not swapped in, to the list the adapter already holds.
				if (result.size() > 0) {
					mImageDatas.addAll(result);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(AutoAlbumActivity.this, getString(R.string.no_result), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
}

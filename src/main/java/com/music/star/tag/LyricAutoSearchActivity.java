/*
 * Searches lyrics for the title and artist passed in the starting intent and lists the matches.
 * onCreate applies the theme, sets up the ad banner and the list, and cleans the title. It then
 * starts TaskAutoLyricSearch, which fetches and parses results off the UI thread and fills the
 * list's adapter. Tapping a row opens a dialog that shows those lyrics. A choice reported through
 * LyricsSelectListener is returned to the caller and closes the screen.
 */
package com.music.star.tag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.music.star.startag.R;
import com.music.star.tag.adapter.etc.AutoLyricsAdapter;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.data.LyricsData;
import com.music.star.tag.fragment.dialog.BaseDialogFragment;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.lyric.LyricLib;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.Utils;

import java.util.ArrayList;

public class LyricAutoSearchActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

	ListView lv_lyricslist;
	LinearLayout ll_action_tag;
	private ListView listView = null;
	private ArrayList<LyricsData> mLyricsDatas = new ArrayList<LyricsData>();
	protected AutoLyricsAdapter adapter;
	String mTitle = "";
	String mArtist = "";
	
	private AdView mAdView;
	private void initAdview()
	{
		// When this returns true, setAdmob is skipped and the banner keeps whatever visibility the
		// layout gives it.
		if (Utils.isRemoveAds(this))
			return;

		setAdmob();
	}
	 private void setAdmob(){
 		try {
 			mAdView = (AdView) findViewById(R.id.adview);
 			
 			AdRequest adRequest = new AdRequest.Builder().build();
 			mAdView.setAdListener(new AdListener() {
 				@Override
 				public void onAdLoaded() {
 					super.onAdLoaded();
 				}
 				
 				@Override
 				public void onAdOpened() {
 					super.onAdOpened();
 				}
 			});
 			mAdView.setVisibility(View.VISIBLE);
 			mAdView.loadAd(adRequest);
 		} catch (Exception e) {
 			Logger.error(e);
 		}
 	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Applied before setContentView so the inflated views pick up the light style.
		if(MyApplication.MY_THEME == SharedPreferencesConstants.THEME_LIGHT) //라이트
			setTheme(R.style.appTheme_Light);
		
		setContentView(R.layout.activity_auto_lyric_search);
		initAdview();
		ll_action_tag = (LinearLayout) findViewById(R.id.ll_action_tag);
		ll_action_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The adapter must exist before the search starts, because onPostExecute writes straight
		// into it.
		setListViewAdapter();
		
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("AUTO_TITLE");
		mArtist = intent.getStringExtra("AUTO_ARTIST");
		
		// Underscores and hyphens become spaces, so "my_song-live" turns into "my song live". If
		// AUTO_TITLE is missing, the NullPointerException is logged and the search still runs with
		// a null title.
		try {
			mTitle = mTitle.replaceAll("_", " ");
			mTitle = mTitle.replaceAll("-", " ");
		} catch (Exception e) {
			Logger.error(e);
		}
		new TaskAutoLyricSearch(mTitle, mArtist).execute();
		Logger.i("frzmind", "title : " + mTitle);
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// Only previews the tapped result; nothing is returned to the caller here.
		BaseDialogFragment lyricsDialog = BaseDialogFragment.newInstance();
		lyricsDialog.setType(BaseDialogFragment.LYRICS_AUTO_VIEW);
		lyricsDialog.setAutoLyricsText(adapter.getItem(position).getLyrics());
		lyricsDialog.show(getSupportFragmentManager(), "auto_lyric_view");
	}
	
	protected void setListViewAdapter() {
		lv_lyricslist = (ListView) findViewById(R.id.lv_lyricslist);
		
		lv_lyricslist.setOnItemClickListener(this);
		adapter = new AutoLyricsAdapter(this, R.layout.adapter_lyricslist, mLyricsDatas);
		lv_lyricslist.setAdapter(adapter);
	}

	/**
	 * Each instance runs one lookup. onPreExecute shows a progress dialog on the UI thread, and
	 * doInBackground calls LyricLib off it. onPostExecute then closes the dialog and fills the
	 * list.
	 */
	class TaskAutoLyricSearch extends AsyncTask<Void, Void, ArrayList<LyricsData>> {

		ProgressDialog dialog = null;
		String title = "";
		String artist = "";

		public TaskAutoLyricSearch(String title, String artist) {
			this.title = title;
			this.artist = artist;
		}

		private void closeDialog() {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		private void openDialog() {
			try {
				// The last two arguments make the spinner indeterminate and cancelable, so the
				// user can dismiss it while the search keeps running.
				dialog = ProgressDialog.show(LyricAutoSearchActivity.this, LyricAutoSearchActivity.this.getString(R.string.auto_search),
						LyricAutoSearchActivity.this.getString(R.string.wait), true, true);
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		@Override
		protected ArrayList<LyricsData> doInBackground(Void... arg0) {
			// Starts empty so a failure before assignment still yields an empty result. If
			// parseLyricArr returns null, size() throws and null is returned.
			ArrayList<LyricsData> lyrics = new ArrayList<LyricsData>();

			try {
				lyrics = LyricLib.parseLyricArr(LyricLib.getLyric2(title, artist));
				Logger.d("lyric", "lyric size :::::: " + lyrics.size());
			} catch (Exception e) {
				Logger.error(e);
			}

			return lyrics;
		}

		@Override
		protected void onPostExecute(ArrayList<LyricsData> result) {
			super.onPostExecute(result);
			closeDialog();
			try {
				// Null and empty results both fall to the "no result" toast and leave the current
				// list as it was.
				if (result != null && result.size() > 0) {
					mLyricsDatas.clear();
					mLyricsDatas = result;
					
					adapter.setLyricsDatas(mLyricsDatas);
					adapter.setLyricsSelectListener(new LyricsSelectListener());
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(LyricAutoSearchActivity.this, LyricAutoSearchActivity.this.getString(R.string.no_result), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		@Override
		protected void onPreExecute() {
			openDialog();
			super.onPreExecute();
		}
		
	}
	
	public class LyricsSelectListener implements BaseMessageListener.AutoLyricsSelectMessageListener
	{

		@Override
		public void setLyricsText(String lyrics) {
			try {
				Intent intent = new Intent();
				// The lyrics go back under TagModActivity.AUTO_LYRIC with RESULT_OK, and finish()
				// then hands control to the activity waiting for this result.
				intent.putExtra(TagModActivity.AUTO_LYRIC, lyrics);
				Logger.e("frzmind", "lyrics : " + lyrics);
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		@Override
		public void loadCompleate() {
		}
		
	}

}

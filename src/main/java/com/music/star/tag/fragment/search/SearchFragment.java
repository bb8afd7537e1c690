/*
 * Searches the device's music database for artists, songs and albums whose names contain a
 * keyword, and shows each group in its own list with a clickable header and a count. doSearchMusic
 * stores the keyword and starts SearchLoadTask, which runs three LIKE queries off the main thread.
 * Its onPostExecute fills the three adapters that setListViewAdapter created, shows or hides each
 * section, and stretches each visible list to the full height of its rows inside the ScrollView.
 * Header and row taps start FrogActivity with extras naming the screen to open, using the keyword
 * and counts left by the last search. onStart reruns that search when the application reports a
 * tag update.
 */
package com.music.star.tag.fragment.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.FrogActivity;
import com.music.star.tag.MyApplication;
import com.music.star.tag.adapter.search.SearchAlbumAdapter;
import com.music.star.tag.adapter.search.SearchArtistAdapter;
import com.music.star.tag.adapter.song.SongBaseAdapter;
import com.music.star.tag.adapter.song.SongListAdapter;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.data.AlbumData;
import com.music.star.tag.data.ArtistData;
import com.music.star.tag.data.SongData;
import com.music.star.tag.fragment.MusicSongBaseFragment;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;

import java.util.ArrayList;

public class SearchFragment extends MusicSongBaseFragment implements View.OnClickListener {

	/**
	 * Set in onCreateView from the application context; onStart reads and clears its tag-update
	 * flag.
	 */
	protected MyApplication myApp;

	ListView lv_search_artist, lv_search_album;
	RelativeLayout rl_search_artist_header, rl_search_song_Header, rl_search_album_Header;
	TextView tv_search_artist_count, tv_search_song_count, tv_search_album_count;
	LinearLayout ll_search_result;
	SearchArtistAdapter artistAdapter = null;
	SearchAlbumAdapter albumAdapter = null;
	/**
	 * Keyword of the most recent doSearchMusic call; the onStart reload and the header titles
	 * reuse it, and it stays empty until the first search.
	 */
	String mKeyword = "";
	ScrollView sv_search;
	private View v;
	final Handler mHandler = new Handler();

	/**
	 * Sums the measured height of every adapter row, reusing the returned view as convertView,
	 * then adds one divider per gap plus 30 pixels. For example, 3 rows of 100 px with 2 px
	 * dividers give 300 + 2*2 + 30 = 334. A list without an adapter is left unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// The list's width is the size, but the mode is UNSPECIFIED, so rows are measured without
		// a width limit.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		View view = null;

		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, view, listView);
			// Only the first view gets explicit layout params; later rows keep whatever params the
			// view returned by the adapter carries.
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// With zero rows the divider term is negative, but the callers here only call this for
		// non-empty lists.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 30;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	@Override
	public void doSearchMusic(String searchText) {
		// Stored before the task starts so header clicks and the onStart reload use the same
		// keyword.
		mKeyword = searchText;
		// false: song images are not flagged for reload on a normal search.
		new SearchLoadTask(searchText, false).execute();
	}

	@Override
	public void onClick(View v) {
		// Each header opens the full result screen for its type, passing the keyword and a title
		// built from the count of the last search, e.g. "Artists. rock(3)".
		if (v.getId() == R.id.rl_search_artist_header) {
			Intent setIntent = new Intent(getActivity(), FrogActivity.class);
			setIntent.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
			setIntent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_SEARCH_ARTISTS);
			setIntent.putExtra("SEARCH_KEYWORD", mKeyword);
			setIntent.putExtra("TITLE_NAME", "Artists. " + mKeyword + "(" + mArtistsCount + ")");
			getActivity().startActivity(setIntent);
		} else if (v.getId() == R.id.rl_search_song_Header) {
			Intent setIntent = new Intent(getActivity(), FrogActivity.class);
			setIntent.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
			setIntent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_SEARCH_SONGS);
			setIntent.putExtra("SEARCH_KEYWORD", mKeyword);
			setIntent.putExtra("TITLE_NAME", "Songs. " + mKeyword + "(" + mSongsCount + ")");
			getActivity().startActivity(setIntent);
		} else if (v.getId() == R.id.rl_search_album_Header) {
			Intent setIntent = new Intent(getActivity(), FrogActivity.class);
			setIntent.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
			setIntent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_SEARCH_ALBUMS);
			setIntent.putExtra("SEARCH_KEYWORD", mKeyword);
			setIntent.putExtra("TITLE_NAME", "Albums. " + mKeyword + "(" + mAlbumCount + ")");
			getActivity().startActivity(setIntent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root params are not resolved against the
		// container.
		v = inflater.inflate(R.layout.fragment_search, null);

		sv_search = ((ScrollView) v.findViewById(R.id.sv_search));

		this.ll_search_result = ((LinearLayout) v.findViewById(R.id.ll_search_result));

		// search Artists
		rl_search_artist_header = ((RelativeLayout) v.findViewById(R.id.rl_search_artist_header));
		tv_search_artist_count = ((TextView) v.findViewById(R.id.tv_search_artist_count));
		lv_search_artist = ((ListView) v.findViewById(R.id.lv_search_artist));

		// search Songs
		rl_search_song_Header = ((RelativeLayout) v.findViewById(R.id.rl_search_song_Header));
		tv_search_song_count = ((TextView) v.findViewById(R.id.tv_search_song_count));
		// The songs list is the inherited listView, so the base class's item-click handling and
		// adapter field serve the song section.
		this.listView = ((ListView) v.findViewById(R.id.lv_search_songs));

		// search Albums
		rl_search_album_Header = ((RelativeLayout) v.findViewById(R.id.rl_search_album_Header));
		tv_search_album_count = ((TextView) v.findViewById(R.id.tv_search_album_count));
		lv_search_album = ((ListView) v.findViewById(R.id.lv_search_album));

		lv_search_artist.setScrollingCacheEnabled(false);
		lv_search_artist.setFooterDividersEnabled(false);

		this.rl_search_artist_header.setOnClickListener(this);
		this.rl_search_song_Header.setOnClickListener(this);
		this.rl_search_album_Header.setOnClickListener(this);

		this.lv_search_artist.setOnItemClickListener(artistListener);
		this.lv_search_album.setOnItemClickListener(albumListener);

		this.listView.setScrollingCacheEnabled(false);
		this.listView.setFooterDividersEnabled(false);
		this.listView.setOnItemClickListener(this);

		this.lv_search_album.setScrollingCacheEnabled(false);
		this.lv_search_album.setFooterDividersEnabled(false);

		// Installs the keyboard-hiding touch listener on every view in the tree.
		this.setupUI(v);

		setExistHeader(false);

		// Must run before any search completes, because onPostExecute writes into these adapters
		// and only skips them when they are null.
		setListViewAdapter();

		this.myApp = ((MyApplication) getActivity().getApplicationContext());

		return v;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// If the first dispose throws, the second is skipped; the exception is only logged.
			this.albumAdapter.dispose();
			((SongListAdapter) this.adapter).dispose();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// The flag is cleared before the reload so the next onStart does not reload again;
			// true asks the song adapter to reload images.
			if (this.myApp.isTagUpdate()) {
				this.myApp.setTagUpdate(false);
				new SearchLoadTask(this.mKeyword, true).execute();
			}
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}

	/**
	 * No-op; results change only through SearchLoadTask.
	 */
	@Override
	protected void refreshListView() {
	}

	@Override
	protected void setListViewAdapter() {
		// All three adapters start with empty lists and are filled later by SearchLoadTask.
		artistAdapter = new SearchArtistAdapter(getActivity(), R.layout.adapter_search_artist, new ArrayList<ArtistData>(), null, getActivity());

		this.adapter = new SongListAdapter(getActivity(), R.layout.adapter_song, new ArrayList<SongData>(), 0, null, getActivity(), this);

		albumAdapter = new SearchAlbumAdapter(getActivity(), R.layout.adapter_search_album, new ArrayList<AlbumData>(), null, getActivity());

		this.listView.setAdapter(this.adapter);
		this.lv_search_artist.setAdapter(artistAdapter);
		this.lv_search_album.setAdapter(albumAdapter);
	}

	/**
	 * Walks the view tree depth-first; every non-EditText view gets a listener that hides the
	 * keyboard.
	 */
	public void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					doKeyboardDown();
					// Returning false leaves the event unconsumed, so the view's normal touch and
					// click handling still runs.
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	/**
	 * Written on the background thread and read in onPostExecute and the header clicks. Each is
	 * updated only when its result list is non-empty, so after a search with no matches it keeps
	 * its previous value while that section is hidden.
	 */
	int mAlbumCount, mSongsCount, mArtistsCount;

	/**
	 * Opens the artist tab screen, using the adapter's item id as PARENT_ID and the artist name as
	 * the title.
	 */
	AdapterView.OnItemClickListener artistListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent setIntent = new Intent(getActivity(), FrogActivity.class);
			setIntent.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
			setIntent.putExtra("PARENT_ID", artistAdapter.getItemId(position));
			setIntent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_ARTIST_TAB);
			setIntent.putExtra("TITLE_NAME", artistAdapter.getItem(position).getArtist());
			getActivity().startActivity(setIntent);
		}
	};

	/**
	 * Opens the album's song list, passing the adapter's item id as TID and the album name as the
	 * title.
	 */
	AdapterView.OnItemClickListener albumListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), FrogActivity.class);
			intent.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
			intent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_ALBUM_SONGS);
			intent.putExtra("TID", albumAdapter.getItemId(position));
			intent.putExtra("TITLE_NAME", albumAdapter.getItem(position).getAlbum());
			getActivity().startActivity(intent);
		}
	};

	/**
	 * Runs the three queries in doInBackground and applies the results on the UI thread in
	 * onPostExecute. Each list field starts empty and is replaced by a query result, or set to
	 * null for a blank keyword.
	 */
	private class SearchLoadTask extends AsyncTask<Void, Void, Void> {

		String keyword = "";
		/**
		 * Forwarded to the song adapter only; true when the search reruns after a tag update.
		 */
		boolean isImgReload = false;
		ArrayList<ArtistData> artistList = new ArrayList<ArtistData>();
		ArrayList<SongData> arrSongList = new ArrayList<SongData>();
		ArrayList<AlbumData> albumList = new ArrayList<AlbumData>();

		public SearchLoadTask(String key, boolean isupdate) {
			keyword = key;
			isImgReload = isupdate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// A null or whitespace-only keyword nulls all three lists, so onPostExecute hides
				// every section.
				if (keyword == null || "".equals(keyword.trim())) {
					artistList = null;
					arrSongList = null;
					albumList = null;
				} else {
					// Quote escaping for the SQL string literal
					String escaped = keyword.replace("'", "''");

					// Example: the keyword O'Brien becomes the selection artist LIKE '%O''Brien%',
					// ordered by artist.
					artistList = MusicUtils.getArtistListForDB(getActivity(), "artist LIKE '%" + escaped + "%'", "artist");
					if (artistList != null && artistList.size() > 0) {
						mArtistsCount = artistList.size();
					}

					// Songs are also limited to rows with is_music=1 and ordered by title.
					arrSongList = MusicUtils.getSongListForDB(getActivity(), "is_music=1 AND title LIKE '%" + escaped + "%'",
							null, "title");
					if (arrSongList != null && arrSongList.size() > 0) {
						mSongsCount = arrSongList.size();
					}

					// Albums whose name contains the keyword, ordered by album.
					albumList = MusicUtils.getAlbumListForDB(getActivity(), "album LIKE '%" + escaped + "%'", null, "album");
					if (albumList != null && albumList.size() > 0) {
						mAlbumCount = albumList.size();
					}
				}

			} catch (Exception ex) {
				// Lists assigned before the failure keep their results; later ones stay empty, so
				// their sections are hidden.
				Logger.error(ex);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Each section follows the same pattern: a non-empty list shows its header and list,
			// pushes the data and keyword into the adapter, sets the count and resizes the list;
			// otherwise both views are hidden.
			if (artistList != null && artistList.size() > 0) {
				rl_search_artist_header.setVisibility(View.VISIBLE);
				lv_search_artist.setVisibility(View.VISIBLE);
				if (artistAdapter != null) {
					artistAdapter.setArtistList(artistList);
					artistAdapter.setKeyword(keyword);
					artistAdapter.setIsSearchView(true);
					artistAdapter.notifyDataSetChanged();
				}
				// Shows the count in brackets, e.g. "(12)".
				tv_search_artist_count.setText("(" + mArtistsCount + ")");
				setListViewHeightBasedOnChildren(lv_search_artist);
			} else {
				rl_search_artist_header.setVisibility(View.GONE);
				lv_search_artist.setVisibility(View.GONE);
			}

			if (arrSongList != null && arrSongList.size() > 0) {
				rl_search_song_Header.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				if (adapter != null) {
					((SongBaseAdapter) adapter).setSongDataList(arrSongList);
					((SongBaseAdapter) adapter).setKeyword(keyword);
					((SongBaseAdapter) adapter).setIsSearchView(true);
					((SongBaseAdapter) adapter).setIsImgReload(isImgReload);
					adapter.notifyDataSetChanged();
					// Keeps the inherited songList in step with the rows the song adapter now
					// shows.
					songList = arrSongList;
				}
				tv_search_song_count.setText("(" + mSongsCount + ")");
				// Resizing after notifyDataSetChanged means the new rows are the ones measured.
				setListViewHeightBasedOnChildren(listView);
			} else {
				rl_search_song_Header.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}

			if (albumList != null && albumList.size() > 0) {
				rl_search_album_Header.setVisibility(View.VISIBLE);
				lv_search_album.setVisibility(View.VISIBLE);
				if (albumAdapter != null) {
					albumAdapter.setAlbumList(albumList);
					albumAdapter.setKeyword(keyword);
					albumAdapter.setIsSearchView(true);
					albumAdapter.notifyDataSetChanged();
				}
				tv_search_album_count.setText("(" + mAlbumCount + ")");
				// Stretches the album list to its new content height, the same way as the other
				// two sections.
				setListViewHeightBasedOnChildren(lv_search_album);
			} else {
				rl_search_album_Header.setVisibility(View.GONE);
				lv_search_album.setVisibility(View.GONE);
			}

		}
	}
}

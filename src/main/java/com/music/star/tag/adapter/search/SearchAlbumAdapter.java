/*
 * Feeds album search results into a list. Each row shows the album name with the search keyword
 * highlighted, the artist name, and artwork loaded lazily by album id. In search view mode the row
 * count is capped at five, so the list acts as a short preview. The class also holds a popup-menu
 * hook and a playlist-add action that loads an album's songs and opens a playlist picker. Two
 * Runnables show or hide a shared progress dialog, and callers can post them through the public
 * Handler.
 */
package com.music.star.tag.adapter.search;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fedorvlasov.lazylist.ImageLoaderNew;
import com.music.star.startag.R;
import com.music.star.tag.MyApplication;
import com.music.star.tag.common.util.PlayerStringUtil;
import com.music.star.tag.data.AlbumData;
import com.music.star.tag.data.SongData;
import com.music.star.tag.fragment.dialog.BaseDialogFragment;
import com.music.star.tag.quickaction.ActionItemCont;
import com.music.star.tag.quickaction.newpopupmenu.MenuItem;
import com.music.star.tag.quickaction.newpopupmenu.PopupMenu;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;
import com.music.star.tag.utils.StarProgressDialog;

import java.util.ArrayList;

public class SearchAlbumAdapter extends BaseAdapter implements ActionItemCont,
		PopupMenu.OnItemSelectedListener {

	private ArrayList<AlbumData> albumDatas = new ArrayList<AlbumData>();

	private LayoutInflater mInflater;
	private int nResource;
	private Context mContext;

	public ArrayList<String> mLikeKeys = new ArrayList<String>();
	private String mKeyword = "";
	private boolean mIsSearchView = false;

	protected MyApplication myApp;

	/**
	 * A Handler built with no arguments binds to the constructing thread's looper, so Runnables
	 * posted to it run on that thread.
	 */
	public Handler mHandler = new Handler();
	public StarProgressDialog mDialog = null;
	public Activity mActivity;
	private ImageLoaderNew imageLoaderLazyList; // lazy list for speed up

	public SearchAlbumAdapter(Context context, int nResource,
			ArrayList<AlbumData> entrys, ArrayList<String> likekeys,
			Activity activity) {
		super();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.nResource = nResource;
		this.albumDatas = entrys;
		this.mContext = context;
		this.mLikeKeys = likekeys;
		this.mActivity = activity;
		// The loader owns the artwork cache that dispose() clears.
		imageLoaderLazyList = new ImageLoaderNew(mContext, 2);
		myApp = (MyApplication) context.getApplicationContext();
		mDialog = new StarProgressDialog(context);

	}

	@Override
	public int getCount() {
		if (albumDatas != null) {
			// In search view at most five rows are shown: 12 albums give 5 rows and 3 albums give
			// 3. Outside search view every album is counted.
			if (mIsSearchView && albumDatas.size() > 5) {
				return 5;
			} else {
				return albumDatas.size();
			}
		}
		return 0;
	}

	@Override
	public AlbumData getItem(int position) {
		return albumDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the album's own id, the same value used as the artwork key and as the album_id
		// filter in doActionPlaylistAdd.
		return albumDatas.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(nResource, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_adapter_search_album_albumname = (TextView) convertView
					.findViewById(R.id.tv_adapter_search_album_albumname);
			viewHolder.tv_adapter_search_album_artistname = (TextView) convertView
					.findViewById(R.id.tv_adapter_search_album_artistname);
			viewHolder.iv_adapter_search_album = (ImageView) convertView
					.findViewById(R.id.iv_adapter_search_album);
			viewHolder.ll_adapter_search_album_more = (RelativeLayout) convertView
					.findViewById(R.id.ll_adapter_search_album_more);
			viewHolder.iv_adapter_search_album_like = (ImageView) convertView
					.findViewById(R.id.iv_adapter_search_album_like);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			AlbumData albumData = getItem(position);
			// set the album name.
			String album = albumData.getAlbum();
			// Highlights mKeyword inside the album name with the blue item color, so a new keyword
			// shows only after setKeyword and a redraw.
			PlayerStringUtil
					.changeKeywordColor(
							viewHolder.tv_adapter_search_album_albumname,
							album,
							mKeyword,
							mContext.getResources().getColor(
									R.color.holo_background_item_blue));
			// set the album detail
			viewHolder.tv_adapter_search_album_artistname.setText(albumData
					.getArtist());

			// Artwork is requested by the album id turned into a string, so id 42 is requested as
			// "42".
			imageLoaderLazyList.DisplayImage(mContext, ""
					+ albumData.getId(),
					viewHolder.iv_adapter_search_album);

		} catch (Exception e) {
			// Any failure while filling the row is printed, and the row is returned with whatever
			// it already held.
			e.printStackTrace();
		}

		return convertView;
	}

	protected static final class ViewHolder {
		protected TextView tv_adapter_search_album_albumname;
		protected TextView tv_adapter_search_album_artistname;
		protected ImageView iv_adapter_search_album;
		protected RelativeLayout ll_adapter_search_album_more;
		protected ImageView iv_adapter_search_album_like;
	}

	/**
	 * The setters only replace the stored value. The list shows the change only after the caller
	 * notifies the adapter that its data changed.
	 */
	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	public void setAlbumList(ArrayList<AlbumData> albumDataList) {
		this.albumDatas = albumDataList;
	}

	public void setLikeKeyList(ArrayList<String> keyList) {
		this.mLikeKeys = keyList;
	}

	public void setIsSearchView(boolean value) {
		mIsSearchView = value;
	}

	@SuppressWarnings("unused")
	public void onPopupClick(View v, final int position) {
		PopupMenu popupMenu = new PopupMenu(mContext);
		popupMenu.setOnItemSelectedListener(this);
		popupMenu.show(v);
	}

	/**
	 * PopupMenu.OnItemSelectedListener
	 */
	@Override
	public void onItemSelected(MenuItem item) {
	}

	/**
	 * Loads the songs of the album at position, sorted by the track column, and hands them to a
	 * playlist selection dialog that lists only playlists.
	 */
	private void doActionPlaylistAdd(int position) {
		ArrayList<SongData> songDatas = new ArrayList<SongData>();
		try {
			// The album id is bound as the single selection argument, so only rows with is_music=1
			// for that album match.
			String SELECTION_FOR_ALBUM = "is_music=1 AND album_id=?";
			String[] SELECTION_ARGS_FOR_ALBUM = new String[] { albumDatas.get(
					position).getId()
					+ "" };
			songDatas = MusicUtils.getSongListForDB(mContext,
					SELECTION_FOR_ALBUM, SELECTION_ARGS_FOR_ALBUM, "track");

			final BaseDialogFragment dialog = BaseDialogFragment.newInstance();
			dialog.setType(BaseDialogFragment.PLAYLIST_SELECT);
			dialog.setOnlyPlaylist(true);
			dialog.setSongDataList(songDatas);
			// mContext must be a FragmentActivity to reach its fragment manager; otherwise the
			// cast throws and the error is only logged.
			dialog.show(((FragmentActivity) mContext)
					.getSupportFragmentManager(),
					"playlist_select");

		} catch (final Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Posted through mHandler, these Runnables show or hide mDialog on the handler's thread, for
	 * example around work done on another thread.
	 */
	final Runnable mRunOpenDialog = new Runnable() {
		public void run() {
			openDialog();
		}
	};

	final Runnable mRunCloseDialog = new Runnable() {
		public void run() {
			closeDialog();
		}
	};

	public void openDialog() {
		mDialog.viewDialog();
	}

	public void closeDialog() {
		mDialog.closeDialog();
	}

	/**
	 * Clears the artwork cached by the image loader and leaves the adapter's data untouched.
	 */
	public void dispose() {
		if (imageLoaderLazyList != null) {
			imageLoaderLazyList.clearCache();
		}
	}

}

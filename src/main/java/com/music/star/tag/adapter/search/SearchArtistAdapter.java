/*
 * Feeds artist search results into a list, highlighting the search keyword in each artist name and
 * capping the rows at five in search view mode. The popup opened by onPopupClick carries one item,
 * and selecting it starts a YouTube app search for that artist. If that start fails, it falls back
 * to viewing the YouTube web search page for the same name. Two Runnables show or hide a shared
 * progress dialog and can be posted through the public Handler.
 */
package com.music.star.tag.adapter.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.MyApplication;
import com.music.star.tag.common.util.PlayerStringUtil;
import com.music.star.tag.data.ArtistData;
import com.music.star.tag.quickaction.ActionItemCont;
import com.music.star.tag.quickaction.newpopupmenu.MenuItem;
import com.music.star.tag.quickaction.newpopupmenu.PopupMenu;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.StarProgressDialog;

import java.util.ArrayList;

public class SearchArtistAdapter extends BaseAdapter implements ActionItemCont,
		PopupMenu.OnItemSelectedListener {

	private ArrayList<ArtistData> mArtistList = new ArrayList<ArtistData>();

	private ArrayList<String> mLikeKeys = new ArrayList<String>();
	private LayoutInflater mInflater;
	private Context mContext;
	private String mKeyword = "";
	private int nResource;

	/**
	 * When true, getCount caps the list at five rows.
	 */
	private boolean mIsSearchView = false;
	
	protected MyApplication myApp;

	public Handler mHandler = new Handler();
	public StarProgressDialog mDialog = null;
	public Activity mActivity;
	public SearchArtistAdapter(Context context, int nResource,
			ArrayList<ArtistData> entrys, ArrayList<String> likekeys, Activity activity) {
		// The list is stored by reference. getCount treats null as empty, but getItem and
		// getItemId need a non-null list.
		this.mArtistList = entrys;
		this.nResource = nResource;
		this.mLikeKeys = likekeys;
		this.mContext = context;
		this.mActivity = activity;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myApp = (MyApplication) context.getApplicationContext();

		mDialog = new StarProgressDialog(context);
	}

	@Override
	public int getCount() {
		if (mArtistList != null) {
			// For example, 8 artists in search view give 5 rows and 4 artists give 4.
			if( mIsSearchView && mArtistList.size() > 5 ){
				return 5;
			} else {
				return mArtistList.size();
			}
		}
		return 0;
	}

	@Override
	public ArtistData getItem(int position) {
		return mArtistList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mArtistList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if( convertView == null ){
			convertView = mInflater.inflate( nResource, parent, false );
			viewHolder = new ViewHolder();
			viewHolder.tv_adapter_search_artistname = (TextView) convertView
					.findViewById(R.id.tv_adapter_search_artistname);
			viewHolder.ll_adapter_search_artist_more = (RelativeLayout) convertView
					.findViewById(R.id.ll_adapter_search_artist_more);
			viewHolder.iv_adapter_search_artist_like = (ImageView) convertView
					.findViewById(R.id.iv_adapter_search_artist_like);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		try {
			ArtistData artistData = getItem(position);
			String artistname = artistData.getArtist();
			// Highlights mKeyword in the artist name with the blue item color. On failure the
			// error is logged and the row keeps its earlier contents.
			PlayerStringUtil.changeKeywordColor(
					viewHolder.tv_adapter_search_artistname, artistname,
					mKeyword, mContext.getResources().getColor(
							R.color.holo_background_item_blue));
		} catch (Exception e) {
			Logger.error(e);
		}
		return convertView;
	}

	static final class ViewHolder {
		protected TextView tv_adapter_search_artistname;
		protected RelativeLayout ll_adapter_search_artist_more;
		protected ImageView iv_adapter_search_artist_like;
	}

	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}
	
	/**
	 * The setters only swap the stored value, and the caller must notify the adapter for the list
	 * to redraw.
	 */
	public void setArtistList( ArrayList<ArtistData> artistList ){
		this.mArtistList = artistList;
	}

	public void setLikeKeyList( ArrayList<String> keylist ){
		this.mLikeKeys = keylist;
	}
	
	public void setIsSearchView( boolean flag ){
		mIsSearchView = flag;
	}
	
	@SuppressWarnings("unused")
	public void onPopupClick(View v, final int position) {
		PopupMenu popupMenu = new PopupMenu(mContext);
		popupMenu.setOnItemSelectedListener(this);		
		// The row position is stored on the menu item, so onItemSelected can hand it back to
		// doActionMovie.
		popupMenu.add(ID_ACTION_MOVIE, R.string.action_movie, position).setIcon(mContext.getResources().getDrawable(R.drawable.ic_context_menu_search_normal));
		popupMenu.show(v);
	}

	/**
	 * PopupMenu.OnItemSelectedListener 
	 */
	@Override
	public void onItemSelected(MenuItem item) {
		int menuId = item.getItemId();
		// Only the movie action is handled; any other id is ignored.
		if (menuId == ID_ACTION_MOVIE) {
			doActionMovie( item.getPosition() );
		}	
	}
	
	/**
	 * Sends an ACTION_SEARCH to the YouTube app with the artist name as the query. Any exception,
	 * such as a missing app or an out-of-range position, leads to the web search, which then runs
	 * with an empty query if the name was never read.
	 */
	private void doActionMovie(int position) {
		String artistName = "";
		try {
			artistName = mArtistList.get(position).getArtist();
			Intent intent = new Intent(Intent.ACTION_SEARCH);
			intent.setPackage("com.google.android.youtube");
			intent.putExtra("query", artistName);
			// NEW_TASK lets the activity start even when mContext is not an Activity.
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			mContext.startActivity(intent);
		} catch (Exception e) {
			// fall back to a web search when the YouTube app is unavailable
			String searchUrl = "http://www.youtube.com/results?search_query=" + Uri.encode(artistName);
			// The artist name is URL-encoded before it is added to the query, so a space becomes
			// %20.
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchUrl));
			mContext.startActivity(webIntent);
			Logger.error(e);
		}
	}
	

	/**
	 * Posted through mHandler, these Runnables show or hide mDialog on the handler's thread.
	 */
	final Runnable mRunOpenDialog = new Runnable(){
		public void run(){
			openDialog();
		}
	};
	
	final Runnable mRunCloseDialog = new Runnable(){
		public void run(){
			closeDialog();
		}
	};
	
	public void openDialog(){
		mDialog.viewDialog();
	}
	
	public void closeDialog(){
		mDialog.closeDialog();
	}

}

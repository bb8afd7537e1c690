/*
 * Backs a list of artists: each row shows the artist name, with matches of the current search
 * keyword coloured when one is set, and a per-row popup menu whose single entry searches videos
 * for that artist. The host supplies the list, layout, like keys and activity at construction and
 * can swap the list, keyword or like keys later through the setters. onPopupClick builds the menu,
 * the menu hands back the row position it was given to onItemSelected, and doActionMovie looks the
 * artist up again by that position.
 */
package com.music.star.tag.adapter.aritist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoaderNew;
import com.music.star.startag.R;
import com.music.star.tag.MyApplication;
import com.music.star.tag.common.util.PlayerStringUtil;
import com.music.star.tag.data.ArtistData;
import com.music.star.tag.quickaction.ActionItemCont;
import com.music.star.tag.quickaction.newpopupmenu.MenuItem;
import com.music.star.tag.quickaction.newpopupmenu.PopupMenu;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class ArtistListAdapter extends BaseAdapter implements ActionItemCont, PopupMenu.OnItemSelectedListener{

	private Context       mContext;

	/**
	 * Holds the holder of whichever row was bound last; it only means something inside the current
	 * getView call.
	 */
	private ViewHolder    mViewHolder;

	private ArrayList<ArtistData> mArtistList=new ArrayList<ArtistData>();

	private int         nResource;

	private LayoutInflater mInflater;

	private String		mKeyword="";

	private ArrayList<String> mLikeKeys;

	private ImageLoaderNew imageLoaderLazyList;

	public Activity mActivity;
	public ArtistListAdapter(
			Context context, 
			int resource, 
			ArrayList<ArtistData> artistList, 
			ArrayList<String> likeKey, 
			Activity activity) {

		super();

		mContext        = context;

		mArtistList     = artistList;

		nResource       = resource;
		mLikeKeys = likeKey;
		mActivity = activity;

		mInflater       = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderLazyList=new ImageLoaderNew(mContext,1);
		myApp = (MyApplication)mContext.getApplicationContext();
	}

	/**
	 * Clears the image loader's cache; nothing in this adapter calls it, so the host has to.
	 */
	public void dispose(){
		if(imageLoaderLazyList != null){
			imageLoaderLazyList.clearCache();
		}
	}
	@Override
	public int getCount() {
		return mArtistList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ArtistData   artistData    = null;

		// New rows inflate the layout once and cache their child views in a ViewHolder tag;
		// recycled rows reuse that tag, so the id lookups run once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(nResource, parent, false);

			mViewHolder = new ViewHolder();

			mViewHolder.tv_adapter_singername = (TextView) convertView.findViewById(R.id.tv_adapter_singername);

			mViewHolder.iv_adapter_artist = (ImageView) convertView.findViewById(R.id.iv_adapter_artist);

			mViewHolder.iv_adapter_artist_like = (ImageView) convertView.findViewById(R.id.iv_adapter_artist_like);

			mViewHolder.ll_song_adapter_more = (RelativeLayout) convertView.findViewById(R.id.ll_song_adapter_more);

			convertView.setTag(mViewHolder);
		}
		else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding, such as a position past a list swapped without a refresh,
		// is logged and the row view is returned with whatever text it last held.
		try {
			artistData = getItem(position);

			String artistName = artistData.getArtist();


			// A null or empty keyword falls back to plain text, so clearing the search with either
			// value removes the highlighting.
			if (mKeyword != null && !"".equals(mKeyword)) {

				PlayerStringUtil.changeKeywordColor(
						mViewHolder.tv_adapter_singername, 
						artistName, 
						mKeyword,
						mContext.getResources().getColor(R.color.holo_background_item_blue));
			}
			else {
				mViewHolder.tv_adapter_singername.setText(artistName);
			}


		}
		catch (Exception e) {
			Logger.error(e);
		}
		return convertView;
	}

	@Override
	public void onItemSelected(MenuItem item) {
		// Only the movie action is handled; any other item id does nothing.
		switch (item.getItemId()) {
		case ID_ACTION_MOVIE:
			doActionMovie(item.getPosition());
			break;
		}
	}

	/**
	 * Replaces the reference only; the list view rebinds once notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setArtistList(ArrayList<ArtistData> artistList) {
		this.mArtistList = artistList;
	}

	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	public void setLikeKeyList(ArrayList<String> likeKeyList) {
		mLikeKeys = likeKeyList;
	}

	/**
	 * The position is stored on the menu item so onItemSelected can tell which row the menu was
	 * opened from.
	 */
	public void onPopupClick(View v, final int nPosition){

		PopupMenu popupMenu  = new PopupMenu(mContext);

		popupMenu.setOnItemSelectedListener(this);

		popupMenu.add(ID_ACTION_MOVIE, R.string.action_movie, nPosition).setIcon(mContext.getResources().getDrawable(R.drawable.ic_context_menu_search_normal));

		popupMenu.show(v);

	}

	// Searches the artist in the YouTube app, falling back to the YouTube website
	private void doActionMovie(int nPosition) {
		String videoKeyword = "";
		try {
			videoKeyword = mArtistList.get(nPosition).getArtist();
			// Targets the YouTube app's search directly; if it is not installed, startActivity
			// throws and the catch opens the web search instead, e.g. artist "Foo Bar" becomes
			// search_query=Foo%20Bar.
			Intent intent = new Intent(Intent.ACTION_SEARCH);
			intent.setPackage("com.google.android.youtube");
			intent.putExtra("query", videoKeyword);
			// Starting an activity from a context that is not an activity requires this flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			mContext.startActivity(intent);

		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/results?search_query=" + Uri.encode(videoKeyword)));
			mContext.startActivity(intent);
			Logger.error(e);
		}
	}


	static final class ViewHolder {
		protected TextView  tv_adapter_singername;
		protected ImageView iv_adapter_artist;
		protected ImageView iv_adapter_artist_like;
		protected RelativeLayout ll_song_adapter_more;
	
	}

	protected MyApplication myApp;
}

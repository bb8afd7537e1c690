/*
 * Renders each song row with its title or file name, an "artist | album" line, and either a lazily
 * loaded album thumbnail that opens the album screen or a track number, chosen by the adapter
 * type. getView reuses inflated rows through ViewHolder tags, highlights selected rows while check
 * view is on and colors the search keyword in the title. In search view getCount caps the list at
 * five rows, and dispose clears the image loader's cache.
 */
package com.music.star.tag.adapter.song;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fedorvlasov.lazylist.ImageLoaderNew;
import com.music.star.startag.R;
import com.music.star.tag.common.util.PlayerStringUtil;
import com.music.star.tag.data.SongData;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class SongListAdapter extends SongBaseAdapter {
	
	/**
	 * With TYPE_SONG rows show album art; any other type hides the art and shows the track number.
	 */
	public static final int TYPE_SONG = 0;
	public static final int TYPE_ALBUM = 1;
	private int mType = TYPE_SONG;
	
	private LayoutInflater mInflater;
	private int nResource;
	private ImageLoaderNew imageLoaderLazyList;
	
	// holder class
	protected static final class ViewHolder {
		protected TextView tv_adapter_songname;
		protected TextView tv_adapter_singername;
		protected ImageView iv_song_adapter_album;
		protected TextView tv_adapter_track;
		protected RelativeLayout rl_song;
	}
	
	protected Message msg;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder mViewHolder;
	
	public SongListAdapter(Context context, int textViewResourceId,
			ArrayList<SongData> music, int type, ArrayList<String> likeKeyList,
			Activity activity, Fragment fragment) {
		super(context, textViewResourceId, music);
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		nResource = textViewResourceId;
		mSongList = music;
		mType = type;
		mLikeKeys = likeKeyList;
		mActivity = activity;
		mFragment = fragment;
		imageLoaderLazyList = new ImageLoaderNew(mContext, 2);
	}
	
	public void dispose()
	{
		if(imageLoaderLazyList != null)
		{
			imageLoaderLazyList.clearCache();
		}
	}
	
	@Override
	public int getCount() {
		int count = 0;
		
		// Example: with 12 songs in search view the count is 5, with 3 songs it is 3; a null list
		// gives 0.
		if(mSongList != null && mIsSearchView)
		{
			int maxSongSize = 5;
			if(mSongList.size() > maxSongSize)
			{
				count = maxSongSize;
			}
			else
			{
				count = mSongList.size();
			}
		}
		else if(mSongList != null)
		{
			count = mSongList.size();
		}
		
		return count;
	}

	@Override
	public SongData getItem(int position) 
	{
		// Not capped like getCount, so an out-of-range position throws.
		return mSongList.get(position);
	}

	/**
	 * Row position serves as the id, so ids shift when rows are removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		// Inflates and looks up child views only for a new row; recycled rows get their cached
		// holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(nResource, parent, false);
			mViewHolder = new ViewHolder();
			
			mViewHolder.rl_song = (RelativeLayout) convertView
					.findViewById(R.id.rl_adapter_song);
			
			mViewHolder.tv_adapter_singername = (TextView) convertView
					.findViewById(R.id.tv_song_adapter_singername);
			
			mViewHolder.tv_adapter_songname = (TextView) convertView
					.findViewById(R.id.tv_song_adapter_songname);
			
			mViewHolder.iv_song_adapter_album = (ImageView) convertView
					.findViewById(R.id.iv_song_adapter_album);
			
			mViewHolder.tv_adapter_track = (TextView) convertView
					.findViewById(R.id.tv_adapter_track);
			
			convertView.setTag(mViewHolder);
		} 
		else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		try
		{
			SongData currentSong = getItem(position);
			//썸네일 이미지에 액션을 추가하기 위해 selected 상태값을 관리함..
			mViewHolder.iv_song_adapter_album.setSelected(mSelectedItemsIds.get(position));
			
			// The background is set in every branch because rows are recycled, so a reused row
			// must not keep a highlight from its former position; the highlight color comes from
			// the theme attribute listPressBackground.
			if(isCheckView)
			{
				if(mSelectedItemsIds.get(position))
				{
					TypedValue typedValue = new TypedValue();
					mContext.getTheme().resolveAttribute(R.attr.listPressBackground, typedValue, true);
					mViewHolder.rl_song.setBackgroundColor(mContext.getResources().getColor(typedValue.resourceId));
				}
				else
				{
					mViewHolder.rl_song.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
				}
			}
			else
			{
				mViewHolder.rl_song.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
			}
			
			
			String title = currentSong.getTitle();
			
			//파일명 변경 옵션이 있을 경우 제목이 아닌 파일명으로 표시..
			if(isSongFileName())
			{
				title = currentSong.getFile_name();
			}
			
			// A non-empty keyword is colored inside the title by PlayerStringUtil; otherwise the
			// title is set as plain text.
			if(mKeyword != null && !"".equals(mKeyword))
			{
				PlayerStringUtil.changeKeywordColor(mViewHolder.tv_adapter_songname, title, mKeyword, mContext.getResources().getColor(R.color.holo_background_item_blue));
			}
			else
			{
				mViewHolder.tv_adapter_songname.setText(title);
			}
			
			mViewHolder.tv_adapter_singername.setText(currentSong.getArtist() + " | " + currentSong.getAlbum());
			
			//앨범 이미지 표시
			if(mType == TYPE_SONG)
			{
				// mIsImgReload chooses DisplayReloadImage over DisplayImage; the click listener
				// captures the final position, so tapping the art opens that row's album.
				if(mIsImgReload)
				{
					imageLoaderLazyList.DisplayReloadImage(mContext, currentSong.getAlbum_id(), mViewHolder.iv_song_adapter_album);
				}
				else
				{
					imageLoaderLazyList.DisplayImage(mContext, currentSong.getAlbum_id(), mViewHolder.iv_song_adapter_album);
				}
			
				//앨범 상세로 이동..
				mViewHolder.iv_song_adapter_album.setOnClickListener(new View.OnClickListener(){
	
					@Override
					public void onClick(View v) {
						doActionAlbumMove(position);	
					}
					
				});
			}
			else
			{
				//앨범 썸네일 안보이게하고 트랙 정보를 표시.
				mViewHolder.iv_song_adapter_album.setVisibility(View.GONE);
				// Art and track visibility are set only in this branch, which stays consistent
				// because mType is fixed when the adapter is built.
				mViewHolder.tv_adapter_track.setVisibility(View.VISIBLE);
				try{
					// Keeps the value modulo 1000: "2005" becomes 5 and "7" stays 7; a null or
					// non-numeric track throws, and the label is cleared.
					int track = Integer.parseInt(currentSong.getTrack()) % 1000;
					mViewHolder.tv_adapter_track.setText(track + "");
				}catch(Exception e){
					mViewHolder.tv_adapter_track.setText("");
					Logger.error(e);
				}
			}
		}catch(Exception e){
			// Any binding failure is logged and the row is returned as far as it got bound.
			Logger.error(e);
		}
		
		return convertView;
	}

}

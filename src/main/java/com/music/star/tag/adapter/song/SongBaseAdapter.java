/*
 * Base list adapter for song rows that keeps the shared song list and display flags, turns
 * popup-menu picks into a YouTube search, a tag edit or a delete, and tracks multi-selection by
 * row position. onPopupClick builds a menu whose items carry the row position, and onItemSelected
 * dispatches on the item id to the matching action. Deleting takes two steps: doActionRemovePopup
 * stores the position and shows a confirmation dialog, whose listener later posts mRunRemoveLoad
 * to drop that row and refresh. mFragment must be set before a delete is asked for; otherwise the
 * dialog is not shown and the error is only logged.
 */
package com.music.star.tag.adapter.song;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.music.star.startag.R;
import com.music.star.tag.FrogActivity;
import com.music.star.tag.MainActivity;
import com.music.star.tag.MyApplication;
import com.music.star.tag.TagModActivity;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.data.SongData;
import com.music.star.tag.fragment.dialog.BaseDialogFragment;
import com.music.star.tag.impl.SongAdapterImpl;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.quickaction.ActionItem;
import com.music.star.tag.quickaction.ActionItemCont;
import com.music.star.tag.quickaction.QuickAction;
import com.music.star.tag.quickaction.newpopupmenu.MenuItem;
import com.music.star.tag.quickaction.newpopupmenu.PopupMenu;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SongBaseAdapter extends ArrayAdapter<SongData> implements SongAdapterImpl, ActionItemCont, PopupMenu.OnItemSelectedListener{

	public Context mContext;
	protected MyApplication myApp;
	public QuickAction quickAction = null;
	/**
	 * Row picked for deletion, written by doActionRemovePopup and read later by mRunRemoveLoad, so
	 * only one pending delete is tracked and a second request before confirmation overwrites it.
	 */
	protected int adapterPosition = 0;
	protected boolean isCheckView = false;
	protected boolean showAnimation = true;
	public ArrayList<SongData> mSongList = new ArrayList<SongData>();	
	public ArrayList<String> mLikeKeys = new ArrayList<String>();
	public String mKeyword = "";
	public boolean mIsSearchView = false;
	public boolean mIsOrderEdit = false;
	public boolean mIsSongFileName = false;
	public boolean mIsImgReload = false;
	public Activity mActivity;
	public Fragment mFragment;
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the adapter, so posted
	 * removals run on that thread.
	 */
	public Handler mHandler = new Handler();
	
	/**
	 * Removes by index and then notifies the list view, so the row vanishes in the same pass that
	 * changes the data.
	 */
	final Runnable mRunRemoveLoad = new Runnable(){
		@Override
		public void run() {
			mSongList.remove(adapterPosition);
			notifyDataSetChanged();
		}
	};
	
	/**
	 * The same list goes to ArrayAdapter and into mSongList, so both share one list until
	 * setSongDataList replaces the field.
	 */
	public SongBaseAdapter(Context context, int textViewResourceId,
			ArrayList<SongData> mSongList) {
		super(context, textViewResourceId, mSongList);
		mContext = context;
		this.mSongList = mSongList;
		myApp = (MyApplication) context.getApplicationContext();
	}
	
	/**
	 * Callback handed to the delete dialog; when the dialog reports completion, the stored row is
	 * removed through the handler.
	 */
	class SongDelMessageListener implements BaseMessageListener.MessageListener{

		@Override
		public void loadCompleate() {
			doActionRemove();
		}
	}
	
	@Override
	public void setShowAnimation(boolean showAnimation) 
	{
		this.showAnimation = showAnimation;
	}
	
	@Override
	public void setCheckView(boolean isChecked) {
		isCheckView = isChecked;
	}
	
	/**
	 * Replaces only this field; the list held by ArrayAdapter stays the old one, and no refresh is
	 * triggered here.
	 */
	public void setSongDataList(ArrayList<SongData> mMusicList)
	{
		this.mSongList = mMusicList;
	}

	public void setKeyword(String keyword)
	{
		mKeyword = keyword;
	}
	
	public void setLikeKeyList(ArrayList<String> list)
	{
		mLikeKeys = list;
	}
	
	public void setIsSearchView(boolean isSearchView)
	{
		mIsSearchView = isSearchView;
	}
	
	public void setIsOrderEdit(boolean isOrderEdit)
	{
		mIsOrderEdit = isOrderEdit;
	}
	
	public void setIsSongFileName(boolean isSongFileName)
	{
		mIsSongFileName = isSongFileName;
	}
	
	public boolean isSongFileName()
	{
		return mIsSongFileName;
	}
	
	public void setIsImgReload(boolean reload)
	{
		mIsImgReload = reload;
	}
	
	/**
	 * item.getPosition() returns the row position that onPopupClick passed to menu.add, so each
	 * action works on the row whose menu was opened.
	 */
	@Override
	public void onItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case ID_ACTION_MOVIE:
			doActionMovie(item.getPosition());
			break;			
		case ID_ACTION_DELETE:
			doActionRemovePopup(item.getPosition());
			break;
		case ID_ACTION_TAG:
			doActionTag(item.getPosition());
			break;
		}
	}
	
	/**
	 * Tries the YouTube app's search with the song title; if starting it throws, for example
	 * because no app handles the intent, it opens a web search with the title URL-encoded instead.
	 */
	private void doActionMovie(int position)
	{
		String keyWord = "";
		try{
			keyWord = mSongList.get(position).getTitle();
			Intent intent = new Intent(Intent.ACTION_SEARCH);
			intent.setPackage("com.google.android.youtube");
			intent.putExtra("query", keyWord);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}catch(Exception e){
			// YouTube app not available: fall back to a web search
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/results?search_query="+ Uri.encode(keyWord)));
			mContext.startActivity(intent);
			Logger.error(e);
		}
	}
	
	private void doActionRemove()
	{
		mHandler.post(mRunRemoveLoad);
	}
	
	/**
	 * The position is saved before the dialog opens so that the confirmation listener removes the
	 * same row; the title and path are taken from mSongList for the dialog.
	 */
	private void doActionRemovePopup(final int position)
	{
		try{
			adapterPosition = position;
			BaseDialogFragment dialog = BaseDialogFragment.newInstance();
			dialog.setType(BaseDialogFragment.SONG_FILE_DEL);
			dialog.setListener(new SongDelMessageListener());
			dialog.setDeleteFileName(mSongList.get(position).getTitle());
			dialog.setDeleteFilePath(mSongList.get(position).getData());
			dialog.show(mFragment.getFragmentManager(), "song_delete");
		}catch(Exception e){
			Logger.error(e);
		}
	}
	
	/**
	 * Copies the row's path, id (turned into a string), title, album and artist into TAG_* extras
	 * for TagModActivity; any failure, such as a bad position, is logged and nothing opens.
	 */
	private void doActionTag(int position)
	{
		try{
			String musicPath = mSongList.get(position).getData();
			String musicID = mSongList.get(position).getId() + "";
			String musicTitle = mSongList.get(position).getTitle();
			String musicAlbum = mSongList.get(position).getAlbum();
			String musicArtist = mSongList.get(position).getArtist();
			
			Intent intent = new Intent(mContext, TagModActivity.class);
			intent.putExtra("TAG_MUSIC_PATH", musicPath);
			intent.putExtra("TAG_MUSIC_ID", musicID);
			intent.putExtra("TAG_MUSIC_TITLE", musicTitle);
			intent.putExtra("TAG_MUSIC_ALBUM", musicAlbum);
			intent.putExtra("TAG_MUSIC_ARTIST", musicArtist);
			
			mContext.startActivity(intent);
		}catch(Exception e){
			Logger.error(e);
		}
	}
	
	/**
	 * Adds two entries, tag edit and remove, each tagged with the row position so onItemSelected
	 * can tell which row was chosen.
	 */
	public void onPopupClick(View v, final int position) 
	{
		PopupMenu menu = new PopupMenu(mContext);
		menu.setOnItemSelectedListener(this);
		
		// TAG 수정
		menu.add(ID_ACTION_TAG, R.string.action_tag, position)
			.setIcon(mContext.getResources().getDrawable(R.drawable.ic_context_menu_search_normal));
		
		// SONG remove
		menu.add(ID_ACTION_DELETE, R.string.action_remove, position)
			.setIcon(mContext.getResources().getDrawable(R.drawable.ic_context_menu_search_normal));
		menu.show(v);
	}
	
	/**
	 * Shows a menu with this adapter as listener, but no items are added here.
	 */
	public void onPlayerPopupClick(View v, final int position) 
	{
		PopupMenu menu = new PopupMenu(mContext);
		menu.setOnItemSelectedListener(this);
		menu.show(v);
	}
	
	/**
	 * The album id is stored as a string and parsed to long, so a non-numeric id throws and no
	 * screen starts. The LEFT_TYPE extra has its own try so that a null or non-MainActivity
	 * mActivity only drops that extra while the album screen still opens.
	 */
	public void doActionAlbumMove(int position)
	{
		try{
			long album_id = Long.parseLong(mSongList.get(position).getAlbum_id());
			String album = mSongList.get(position).getAlbum();
			
			Intent intent = new Intent();
			intent.setClass(mContext, FrogActivity.class);
			intent.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
			intent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_ALBUM_SONGS);
			intent.putExtra("TID", album_id);
			intent.putExtra("TITLE_NAME", album);
			
			try{
				intent.putExtra("LEFT_TYPE", ((MainActivity)mActivity).getLeftIndiType());
			}catch(Exception e){
				Logger.error(e);
			}
			
			mContext.startActivity(intent);
		}catch(Exception e){
			Logger.error(e);
		}
	}
	
	/**
	 * Builds six fixed action items with ids 0 to 5 in menu order.
	 */
	private List<ActionItem> setActionItem()
	{
		List<ActionItem> items = new ArrayList<ActionItem>();
		ActionItem item1 = new ActionItem(0, "현재곡 재생");
		ActionItem item2 = new ActionItem(1, "현재 재생목록에 추가");
		ActionItem item3 = new ActionItem(2, "재생목록에 추가");
		ActionItem item4 = new ActionItem(3, "아티스트로 이동");
		ActionItem item5 = new ActionItem(4, "앨범으로 이동");
		ActionItem item6 = new ActionItem(5, "삭제");
		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		items.add(item5);
		items.add(item6);
		return items;
	}
	
	/********* multi select ***********/

	protected SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	@Override
	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	@Override
	public int getSelectedCount() {
		return this.mSelectedItemsIds.size();
	}

	@Override
	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
	}

	/**
	 * Only true entries are stored, so getSelectedCount equals the number of selected rows; keys
	 * are positions, not songs.
	 */
	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
	}

	@Override
	public void toggleSelection(int position) {
		// SparseBooleanArray.get returns false for a missing key, so an unselected row becomes
		// selected and a selected one is deleted.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	/******* multi select **********/
	
}

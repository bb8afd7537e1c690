/*
 * Holds app-wide playback state in memory and mirrors parts of it to the queue store through
 * MusicQueueUtils. onCreate loads the saved theme into the static MY_THEME, which activities read
 * before inflating their layouts. mSongList keeps the normal play order and mSongListShuffle a
 * shuffled copy with the chosen song first. mSongIdListOrder holds, as strings, the original index
 * of each shuffled entry. The init methods rebuild the last two from the "queue_shuffle" and
 * "queue_order" tables, and the getters hand out the live lists.
 */
package com.music.star.tag;

import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.data.EqPresetsData;
import com.music.star.tag.data.NowPlayData;
import com.music.star.tag.data.SongData;
import com.music.star.tag.music.MusicQueueUtils;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class MyApplication extends MultiDexApplication {

	protected boolean isMainAlive = false;
	public static int  MY_THEME;
	
	public static boolean IS_NAVER_SEARCH = false;
	
	
	protected ArrayList<SongData> mSongList = new ArrayList<SongData>();
	protected ArrayList<SongData> mSongListShuffle = new ArrayList<SongData>();
	protected ArrayList<String> mSongIdListOrder = new ArrayList<String>();
	
	protected ArrayList<EqPresetsData> mDevicePreset = new ArrayList<EqPresetsData>();
	
	public static int NOW_ADDTYPE_FRONT = 0;
	public static int NOW_ADDTYPE_BACK = 1;
	
	protected ArrayList<SongData> mEditSongList = new ArrayList<SongData>();
	private boolean isTagUpdate = false;
	
	SharedPreferences mSettingPref;
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d("frzmind", "MyApplication start~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		mSettingPref = getSharedPreferences("SETTING", MODE_PRIVATE);
		// Falls back to THEME_LIGHT when no theme has been saved yet.
		MY_THEME = mSettingPref.getInt("theme", SharedPreferencesConstants.THEME_LIGHT);
		
	}

	public void addQueue(ArrayList<SongData> songList, String table_name) throws Exception {
		MusicQueueUtils.addQueueData(this, songList, table_name);
	}
	
	public void setQueue(ArrayList<SongData> songList, String table_name) throws Exception {
		MusicQueueUtils.setQueueData(this, songList, table_name);
	}
	
	public void setQueueOrder(ArrayList<String> songIdOrder) throws Exception {
		MusicQueueUtils.setQueueOrder(this, songIdOrder);
	}
	
	public void addQueueOrder(ArrayList<String> songIdOrder) throws Exception {
		MusicQueueUtils.addQueueOrder(this, songIdOrder);
	}
	
	/**
	 * Works on clones of getSongList's entries and keeps the result only in memory.
	 */
	public void makeShuffle(int selectPosition) throws Exception {
		ArrayList<SongData> songlist = new ArrayList<SongData>();
		
		ArrayList<SongData> songlist_origin = getSongList();
		
		int size = songlist_origin.size();
		for(int i = 0; i < size; i++)
			songlist.add(songlist_origin.get(i).clone());
		
		// The chosen song is pulled out and reinserted at index 0 after the rest are shuffled. For
		// example, [A,B,C,D] with selectPosition 2 gives C first, then A, B and D in random order.
		// An out-of-range position or an empty list throws IndexOutOfBoundsException.
		SongData sd = songlist.remove(selectPosition);
		long seed = System.nanoTime();
		Collections.shuffle(songlist, new Random(seed));
		songlist.add(0, sd);
		
		setSongListShuffle(songlist);
	}
	
	public void makeShuffle(ArrayList<SongData> songlist, int selectPosition) throws Exception {
		ArrayList<SongData> nlist = new ArrayList<SongData>();
		int size = songlist.size();
		for(int i = 0; i < size; i++)
		{
			SongData sd = songlist.get(i).clone();
			// order_num records each song's index in the caller's list before shuffling, and it is
			// set on the clone rather than on songlist's entries.
			sd.setOrder_num(i);
			nlist.add(sd);
		}
		
		SongData sd = nlist.remove(selectPosition);
		long seed = System.nanoTime();
		Collections.shuffle(nlist, new Random(seed));
		nlist.add(0, sd);
		setSongListShuffle(nlist);
		
		//디비에 저장
		MusicQueueUtils.setQueueData(this, nlist, "queue_shuffle");
		// Maps each shuffled position to its original index. [A,B,C] with selectPosition 1 might
		// become [B,C,A], giving order ["1","2","0"], which is kept in memory and saved as the
		// queue order.
		ArrayList<String> order = new ArrayList<String>();
		for(int i = 0; i < size; i++)
			order.add(nlist.get(i).getOrder_num()+"");
		
		setSongIdListOrder(order);
		
		MusicQueueUtils.setQueueOrder(this, order);
	}
	/**
	 * A song id that fails Long.parseLong is logged and the remaining slots stay 0. A null datas
	 * list makes the method return null.
	 */
	public long[] getNowSongIdList(ArrayList<NowPlayData> datas)
	{
		long[] songIdList = null;
		try {
			int size = datas.size();
			songIdList = new long[size];
			for(int i = 0; i < size; i++)
			{
				songIdList[i] = (Long.parseLong(datas.get(i).getSongId()));
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		
		return songIdList;
	}
	
	public long[] getQueueList(String table_name) throws Exception {
		return MusicQueueUtils.getQueueList(this, table_name);
	}
	
	public void clearSongList() {
		mSongList.clear();
	}
	
	public void clearSongListShuffle()
	{
		mSongListShuffle.clear();
	}
	
	public void addSongList(ArrayList<SongData> songList, int add_type) throws Exception {
		if (mSongList == null)
			mSongList = new ArrayList<SongData>();

		int size = songList.size();
		for(int i = 0; i < size; i++)
		{
			// Front insertion uses index i so the batch keeps its own order ahead of existing
			// songs: [X,Y] plus [A,B] becomes [A,X,Y], then [A,B,X,Y].
			if(add_type == NOW_ADDTYPE_FRONT)
				mSongList.add(i, songList.get(i));
			else
				mSongList.add(songList.get(i));
		}
	}

	public void addSongListShuffle(ArrayList<SongData> songList) throws Exception {
		if (mSongListShuffle == null)
			mSongListShuffle = new ArrayList<SongData>();

		int size = songList.size();
		for(int i = 0; i < size; i++)
		{
			mSongListShuffle.add(songList.get(i));
		}
	}

	
	public SongData getSongData(int position) throws Exception {
		SongData songData = null;
		// Unlike getSongDataShuffle, a position past the end throws here instead of returning
		// null.
		if (mSongList != null)
			songData = mSongList.get(position);
		return songData;
	}

	public SongData getSongDataShuffle(int position) throws Exception {
		SongData songData = null;
		// Returns null for a position at or beyond the size, but a negative position still reaches
		// get and throws.
		if (!(mSongListShuffle == null || mSongListShuffle.size() < position + 1))
			songData = mSongListShuffle.get(position);
		return songData;
	}
	
	
	public int getSize() {
		int size = 0;
		if (mSongList != null && mSongList.size() > 0)
			size = mSongList.size();
		return size;		
	}
	
	public ArrayList<SongData> getSongList() {
		return mSongList;
	}

	public void setSongList(ArrayList<SongData> songList) {
		// Stores the caller's list itself, so a later clearSongList or addSongList also changes
		// that list.
		mSongList = songList;
	}

	public ArrayList<SongData> getSongListShuffle() {
		return mSongListShuffle;
	}

	public void setSongListShuffle(ArrayList<SongData> songList) {
		mSongListShuffle = songList;
	}
	
	public boolean isMainAlive() {
		return isMainAlive;
	}

	public void setMainAlive(boolean isMainAlive) {
		this.isMainAlive = isMainAlive;
	}

	
	public ArrayList<String> getSongIdListOrder() {
		return mSongIdListOrder;
	}

	public void setSongIdListOrder(ArrayList<String> songIdListOrder) {
		mSongIdListOrder = songIdListOrder;
	}

	
	public void initSongIdOrder() throws Exception
	{
		ArrayList<String> songIdOrders = new ArrayList<String>();
		try {
			// Any failure, including a null array from getQueueList, is logged and leaves the
			// previous order in place.
			long[] songIdOrder = MusicQueueUtils.getQueueList(this, "queue_order");
			int size = songIdOrder.length;
			for(int i = 0; i < size; i++)
			{
				songIdOrders.add(songIdOrder[i]+"");
			}
			
			setSongIdListOrder(songIdOrders);
		} catch (Exception e) {
			Logger.error(e);
		}
		
	}
	
	public void initSongListShuffle(HashMap<Long, SongData> shuffle_result) throws Exception
	{
		ArrayList<SongData> shuffles = new ArrayList<SongData>();
		long[] shuffleSongIds = MusicQueueUtils.getQueueList(this, "queue_shuffle");
		
		if(shuffleSongIds != null)
		{
			int size = shuffleSongIds.length;
			for(int i = 0; i < size; i++)
			{
				// Ids missing from shuffle_result are skipped, so the rebuilt list can be shorter
				// than the stored one. A null id array leaves the shuffled list unchanged.
				if(shuffle_result.get(shuffleSongIds[i]) != null)
					shuffles.add(shuffle_result.get(shuffleSongIds[i]));
			}
			
			setSongListShuffle(shuffles);
		}
	}
	public ArrayList<EqPresetsData> getDevicePreset() {
		return mDevicePreset;
	}

	public void setDevicePreset(ArrayList<EqPresetsData> mDevicePreset) {
		this.mDevicePreset = mDevicePreset;
	}
	public ArrayList<SongData> getEditSongList() {
		return mEditSongList;
	}

	public void setEditSongList(ArrayList<SongData> mEditSongList) {
		this.mEditSongList = mEditSongList;
	}
	
	public void clearEditSongList() {
		this.mEditSongList.clear();
	}
	
	public boolean isTagUpdate() {
		return isTagUpdate;
	}

	public void setTagUpdate(boolean isTagUpdate) {
		this.isTagUpdate = isTagUpdate;
	}

}

/*
 * Keeps one process-wide song list behind a lazily created singleton whose getter is synchronized.
 * The list starts null, and setSongList swaps in the caller's list reference whole.
 */
package com.music.star.tag.music;

import com.music.star.tag.data.SongData;

import java.util.ArrayList;

public class CalendarSongList {
	private static CalendarSongList instance = null;
	private ArrayList<SongData> mSongList = null;
	
    public synchronized static CalendarSongList getInstance() {
        if (null == instance) {
        	instance = new CalendarSongList();
        }
        return instance;
    }
	
	public ArrayList<SongData> getSongList(){
		return mSongList;
	}
	
	public void setSongList(ArrayList<SongData> songDatas){
		mSongList = songDatas;
	}
	
}

/*
 * Mutable holder that groups songs under a year and month, with a count in num; songList stays
 * null until setSongList is called, and the getter returns that same list object.
 */
package com.music.star.tag.data;

import java.util.ArrayList;

public class CalendarInfo
{
	int year;
	int month;
	int num;
	ArrayList<SongData> songList;

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getNum() {
		return num;
	}

	public ArrayList<SongData> getSongList() {
		return songList;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setSongList(ArrayList<SongData> songList) {
		this.songList = songList;
	}
}

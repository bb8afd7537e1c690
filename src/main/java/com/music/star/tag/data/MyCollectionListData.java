/*
 * Holds one collection list's title, the stredited string, sequence and order numbers, two song
 * counts, a list of child keys and an untyped extra object, all through plain getters and setters.
 */
package com.music.star.tag.data;

import java.util.ArrayList;

public class MyCollectionListData extends MyCollectionData {

	private String strListTitle=null;
	private String stredited=null;
	private int nseqno=0;
	private int nSongCnt = 0;
	private int nOrderNo = 0;
	/**
	 * Starts at -1 rather than 0, unlike nSongCnt, so a count that was never set can be told apart
	 * from zero songs.
	 */
	private int webSongCount = -1;

	
	public int getNseqno() {
		return nseqno;
	}
	public void setNseqno(int newNseqno) {
		this.nseqno = newNseqno;
	}
	
	public int getnOrderNo() {
		return nOrderNo;
	}
	
	public void setnOrderNo(int nOrderNo) {
		this.nOrderNo = nOrderNo;
	}
	public String getStrListTitle() {
		return strListTitle;
	}
	public void setStrListTitle(String newStrListTitle) {
		this.strListTitle = newStrListTitle;
	}
	public String getStrEdited() {
		return stredited;
	}
	public void setStredited(String newStredited) {
		this.stredited = newStredited;
	}
	
	public int getnSongCnt() {
		return nSongCnt;
	}
	public void setnSongCnt(int nSongCnt) {
		this.nSongCnt = nSongCnt;
	}
	/**
	 * getKidsList hands out this same list object and setKidsList stores the passed reference, so
	 * changes made through either are shared with the caller.
	 */
	private ArrayList<String> nKidsList = new ArrayList<String>();
	public ArrayList<String> getKidsList()
	{
		return nKidsList;
	}
	public void setKidsList(ArrayList<String> newKidsList)
	{
		nKidsList = newKidsList;
	}
	public void setWebSongCount(int webSongCount)
	{
		this.webSongCount = webSongCount;
	}
	
	public int getWebSongCount()
	{
		return webSongCount;
	}
	
	private Object mOverLap = null;
	
	public Object getmOverLap() {
		return mOverLap;
	}
	
	public void setmOverLap(Object mOverLap) {
		
		this.mOverLap = mOverLap;
	}
}

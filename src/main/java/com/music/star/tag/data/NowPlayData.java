/*
 * Holds a now-playing entry's list number, song id and order number, defaulting to 0, an empty
 * string and 0.
 */
package com.music.star.tag.data;

public class NowPlayData 
{
	/** 목록번호 */
	int nowPlayId = 0;
	/** 곡 ID */
	String songId = "";
	/** 순서 번호 */
	int orderNum = 0;
	
	public int getNowPlayId() {
		return nowPlayId;
	}
	public void setNowPlayId(int nowPlayId) {
		this.nowPlayId = nowPlayId;
	}
	public String getSongId() {
		return songId;
	}
	public void setSongId(String songId) {
		this.songId = songId;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	
}

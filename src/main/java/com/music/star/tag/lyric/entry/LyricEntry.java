/*
 * Holds one lyric record as three strings: an id, the plain lyric and the synced lyric. Each
 * starts as an empty string, not null.
 */
package com.music.star.tag.lyric.entry;

public class LyricEntry {
	String kid = "";
	String lyric = "";
	String syncLyric = "";
	
	public String getKid() {
		return kid;
	}
	public String getLyric() {
		return lyric;
	}
	
	public String getSyncLyric() {
		return syncLyric;
	}
	
	public void setKid(String kid) {
		this.kid = kid;
	}
	public void setLyric(String lyric) {
		this.lyric = lyric;
	}
	public void setSyncLyric(String lyric) {
		this.syncLyric = lyric;
	}
	
	
}

/*
 * Holds one lyrics string, which is empty rather than null until set.
 */
package com.music.star.tag.data;

/**
 * 가사 데이터 
 */
public class LyricsData 
{
	/* 가사 */
	private String lyrics = "";

	public String getLyrics() {
		return lyrics;
	}

	public void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}
}

/*
 * Pairs a title with the charset used to encode tag text, defaulting to UTF-8 and an empty title;
 * Charset.forName runs when the object is built.
 */
package com.music.star.tag.data;

import java.nio.charset.Charset;

/**
 * 태그 변경을 위한 데이터
 */
public class TagEncodeData 
{
	/** Tag 인코딩 종류 **/
	Charset charSet = Charset.forName("UTF-8");

	/** 제목 **/
	String title = "";

	public Charset getCharSet() {
		return charSet;
	}
	public void setCharSet(Charset charSet) {
		this.charSet = charSet;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Holder for one image URL, set once by the constructor.
 */
package com.music.star.tag.data;

public class AutoImageData
{
	String imgUrl;

	public AutoImageData(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}

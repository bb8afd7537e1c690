/*
 * Gson fills url from each image's url key in the reply.
 */
package com.music.star.tag.api.data.spotify;

public class SpotifyImageData
{
	String url;

	public String getUrl() {
		return url;
	}
}

/*
 * Gson fills albums from the reply's top-level albums object; may be null.
 */
package com.music.star.tag.api.data.spotify;

public class SpotifyResponesData
{
	SpotifyAlbumsData albums;

	public SpotifyAlbumsData getAlbums() {
		return albums;
	}
}

/*
 * Gson fills images from each album item's images array; may be null.
 */
package com.music.star.tag.api.data.spotify;

import java.util.ArrayList;

public class SpotifyItemsData
{
	ArrayList<SpotifyImageData> images;

	public ArrayList<SpotifyImageData> getImages() {
		return images;
	}
}

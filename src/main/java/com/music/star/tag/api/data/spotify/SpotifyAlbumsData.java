/*
 * Gson fills items from the reply's albums item array; absent gives null.
 */
package com.music.star.tag.api.data.spotify;

import java.util.ArrayList;

public class SpotifyAlbumsData
{
	ArrayList<SpotifyItemsData> items;

	public ArrayList<SpotifyItemsData> getItems() {
		return items;
	}
}

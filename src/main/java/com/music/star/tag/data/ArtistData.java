/*
 * Mutable holder for one artist: a long id, the name, and album and track counts as ints that stay
 * zero until set.
 */
package com.music.star.tag.data;

public class ArtistData
{
	long id;
	String artist;
	int numbersAlbum;
	int numbersTrack;

	public long getId() {
		return id;
	}

	public String getArtist() {
		return artist;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setNumbersAlbum(int numbersAlbum) {
		this.numbersAlbum = numbersAlbum;
	}

	public void setNumbersTrack(int numbersTrack) {
		this.numbersTrack = numbersTrack;
	}
}

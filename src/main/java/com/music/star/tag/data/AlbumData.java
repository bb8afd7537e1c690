/*
 * Mutable holder for one album's values, filled through setters; the id is a long, while the year
 * range, song count and art reference are kept as strings exactly as they were set.
 */
package com.music.star.tag.data;

public class AlbumData
{
	/**
	 * The fields have package access, so other classes in this package can read them without going
	 * through the getters.
	 */
	long id;
	String album;
	String artist;
	String artist_id;
	String minyear;
	String maxyear;
	String numsongs;
	String album_art;

	public long getId() {
		return id;
	}

	public String getAlbum() {
		return album;
	}

	public String getArtist() {
		return artist;
	}

	public String getArtist_id() {
		return artist_id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setArtist_id(String artist_id) {
		this.artist_id = artist_id;
	}

	public void setMinyear(String minyear) {
		this.minyear = minyear;
	}

	public void setMaxyear(String maxyear) {
		this.maxyear = maxyear;
	}

	public void setNumsongs(String numsongs) {
		this.numsongs = numsongs;
	}

	public void setAlbum_art(String album_art) {
		this.album_art = album_art;
	}
}

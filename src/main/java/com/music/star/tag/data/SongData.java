/*
 * Mutable holder for one song's tag and media values, filled through setters and copied with
 * clone. Most values, including the album and artist ids, track, year and dates, are kept as
 * strings. The song id and the playlist ids are longs and the order values are ints, all zero
 * until set. A clone shares no state that can change, so editing a copy through its setters leaves
 * the source as it was.
 */
package com.music.star.tag.data;

/**
 * Cloneable lets Object.clone, called in clone below, copy the fields instead of throwing
 * CloneNotSupportedException.
 */
public class SongData implements Cloneable
{
	/**
	 * id is the song's only numeric id; album_id and artist_id are held as strings.
	 */
	long id;
	String album;
	String album_id;
	String artist;
	String artist_id;
	String artist_key;
	String title;
	String track;
	String year;
	String data;
	String date_added;
	String date_modified;
	String display_name;
	String file_name;
	String album_artist;
	String genre;
	String disk_num;
	String comment;
	String composer;
	String lyric;
	String encoder;
	String lang;
	/**
	 * playlist_order, playlist_id and playlist_song_id describe the song's entry in a playlist and
	 * are separate from order_num; each stays zero until set.
	 */
	int playlist_order;
	long playlist_id;
	long playlist_song_id;
	int order_num;

	public long getId() {
		return id;
	}

	public String getAlbum() {
		return album;
	}

	public String getAlbum_id() {
		return album_id;
	}

	public String getArtist() {
		return artist;
	}

	public String getTitle() {
		return title;
	}

	public String getTrack() {
		return track;
	}

	public String getYear() {
		return year;
	}

	public String getData() {
		return data;
	}

	public String getDate_added() {
		return date_added;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getAlbum_artist() {
		return album_artist;
	}

	public String getGenre() {
		return genre;
	}

	public String getDisk_num() {
		return disk_num;
	}

	public String getComment() {
		return comment;
	}

	public String getComposer() {
		return composer;
	}

	public String getLyric() {
		return lyric;
	}

	public String getEncoder() {
		return encoder;
	}

	public String getLang() {
		return lang;
	}

	public long getPlaylist_id() {
		return playlist_id;
	}

	public long getPlaylist_song_id() {
		return playlist_song_id;
	}

	public int getOrder_num() {
		return order_num;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setArtist_id(String artist_id) {
		this.artist_id = artist_id;
	}

	public void setArtist_key(String artist_key) {
		this.artist_key = artist_key;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public void setDate_modified(String date_modified) {
		this.date_modified = date_modified;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public void setAlbum_artist(String album_artist) {
		this.album_artist = album_artist;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setDisk_num(String disk_num) {
		this.disk_num = disk_num;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public void setEncoder(String encoder) {
		this.encoder = encoder;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setPlaylist_order(int playlist_order) {
		this.playlist_order = playlist_order;
	}

	public void setPlaylist_id(long playlist_id) {
		this.playlist_id = playlist_id;
	}

	public void setPlaylist_song_id(long playlist_song_id) {
		this.playlist_song_id = playlist_song_id;
	}

	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}

	/**
	 * A shallow copy: every field is a primitive or an immutable String.
	 */
	@Override
	public SongData clone() {
		// super.clone copies every field one to one; setters called on the copy then change only
		// the copy, since Strings are immutable.
		try {
			return (SongData) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen because the class implements Cloneable, so the checked exception
			// becomes an AssertionError instead of being declared.
			throw new AssertionError(e);
		}
	}
}

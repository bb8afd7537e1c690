/*
 * Integer ids for quick-action menu items, in a tag and playlist group, an add-to-playlist group
 * and a small selection group. Values repeat across groups, and even within the first group. Java
 * rejects two case labels of equal value in one switch, so each group must be handled by its own
 * switch.
 */
package com.music.star.tag.quickaction;

public interface ActionItemCont {
	
	public final static int ID_ACTION_TAG_HELP = 0;
	public final static int ID_ACTION_TAG_FILE_DELETE = 1;
	public final static int ID_ACTION_TAG_DELETE = 2;
	public final static int ID_ACTION_TAG_IMAGE_SETTING = 3;
	public final static int ID_ACTION_TAG_RE_INIT = 4;
	public final static int ID_ACTION_TAG_PLAY = 5;
    public final static int ID_ACTION_PLAYLIST_UPDATE = 6;
    public final static int ID_ACTION_PLAYLIST_DELETE = 7;
	/**
	 * Shares the value 5 with ID_ACTION_TAG_PLAY above.
	 */
	public final static int ID_ACTION_DELETE = 5;
	public final static int ID_ACTION_FOLDER_TITLE = 13;
	
	//add playList
	public final static int ID_ACTION_PLAY = 0;
	public final static int ID_ACTION_NOW_PLAYLIST_ADD = 1;
	public final static int ID_ACTION_PLAYLIST_ADD = 2;
	public final static int ID_ACTION_ARTIST_MOVE = 3;
	public final static int ID_ACTION_ALBUM_MOVE = 4;
	public final static int ID_ACTION_RINGTONE = 8;
	public final static int ID_ACTION_MOVIE = 9;
	public final static int ID_ACTION_SHARE = 10;
	public final static int ID_ACTION_SHUFFLE = 11;
	public final static int ID_ACTION_TAG = 12;
	public final static int ID_ACTION_TIMER = 14;
	
	public final static int SEARCH = 2;
	public final static int ADD_TO_PLAYLIST = 1;
	public final static int PLAY_SELECTION = 0;

}

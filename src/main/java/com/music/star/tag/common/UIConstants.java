/*
 * Collects string keys for Bundle extras, along with integer codes for the home button, ordering,
 * player type and menu type. The Bundle keys are plain strings, so the writer and the reader of an
 * extra have to use the same constant. The menu type codes run from 0 to 26 without gaps or
 * repeats.
 */
package com.music.star.tag.common;

public class UIConstants {

    /**
     * These values are the exact strings stored in a Bundle, so changing a value breaks any reader
     * that still expects the old key.
     */
    public static final String BUNDLE_UI_TYPE = "UI_TYPE";

    public static final String BUNDLE_PARENT_ID = "PARENT_ID";
    public static final String BUNDLE_TID = "TID";
    public static final String BUNDLE_TITLE_NAME = "TITLE_NAME";
    public static final String BUNDLE_FOLDER_NAME = "FOLDER_NAME";
    public static final String BUNDLE_CAL_DATE = "CAL_DATE";
    public static final String BUNDLE_SEARCH_KEYWORD = "SEARCH_KEYWORD";
    public static final String BUNDLE_ACTION_BAR_CHECK_MODE = "ACTION_BAR_CHECK_MODE";
    public static final String BUNDLE_LEFT_TYPE = "LEFT_TYPE";
    public static final String BUNDLE_PLAYER_UITYPE = "PLAYER_UITYPE";
    public static final String BUNDLE_PLAYER_START = "PLAYER_START";

    public static final String BUNDLE_IS_PLAYLIST_SONGS = "IS_PLAYLIST_SONGS";
    public static final String BUNDLE_IS_SEARCH_UI = "IS_SEARCH_UI";
    /**
     * The value "ORDER_TYPE" does not match the constant name. It also differs in case from the
     * preference key "order_type", so the two strings are not interchangeable.
     */
    public static final String BUNDLE_MUSIC_HOME_ORDER = "ORDER_TYPE";

    //--------------------------------------------------------
    public static final String HOMEBUTTON_TYPE = "homebutton";
    /**
     * Read together with the HOMEBUTTON_TYPE key above: 0 selects the list button and 1 the back
     * button.
     */
    public static final int HOMEBUTTON_LIST = 0;
    public static final int HOMEBUTTON_BACK = 1;
    //--------------------------------------------------------
    public static final int ORDER_NAME = 0;
    public static final int ORDER_ADDED = 1;
    public static final int ORDER_PLAYED = 2;
    /**
     * PLAYER_BASE and PLAYER_NOTI share 0, and PLAYER_LIST and PLAYER_BOTTOM share 1. A value
     * alone cannot tell them apart, and one switch cannot list both constants of a pair as case
     * labels, since Java rejects duplicate case values.
     */
    public static final int PLAYER_BASE = 0;
    public static final int PLAYER_NOTI = 0;
    public static final int PLAYER_LIST = 1;
    public static final int PLAYER_BOTTOM = 1;
    //--------------------------------------------------------
    public static final int TYPE_MENU_SONG = 0;
    /**
     * Codes 0 to 5 cover songs, the home tab, albums and playlists, and each code is unique across
     * the whole series.
     */
    public static final int TYPE_MENU_HOME_TAB = 1;
    public static final int TYPE_MENU_ALBUMS = 2;
    public static final int TYPE_MENU_ALBUM_SONGS = 3;
    public static final int TYPE_MENU_PLAYLISTS = 4;
    public static final int TYPE_MENU_PLAYLIST_SONGS = 5;

    /**
     * Artist views take 6 to 9 and genre views 10 to 13, each group in consecutive order.
     */
    public static final int TYPE_MENU_ARTISTS = 6;
    public static final int TYPE_MENU_ARTIST_ALBUMS = 7;
    public static final int TYPE_MENU_ARTIST_SONGS = 8;
    public static final int TYPE_MENU_ARTIST_TAB = 9;

    public static final int TYPE_MENU_GENRES = 10;
    public static final int TYPE_MENU_GENRE_TAB = 11;
    public static final int TYPE_MENU_GENRE_ALBUMS = 12;
    public static final int TYPE_MENU_GENRE_SONGS = 13;

    /**
     * Like views use 14 to 17, and search views use 18 to 21.
     */
    public static final int TYPE_MENU_SONG_LIKE = 14;
    public static final int TYPE_MENU_ALBUMS_LIKE = 15;
    public static final int TYPE_MENU_ARTISTS_LIKE = 16;
    public static final int TYPE_MENU_LIKE = 17;

    public static final int TYPE_MENU_SEARCH = 18;
    public static final int TYPE_MENU_SEARCH_ARTISTS = 19;
    public static final int TYPE_MENU_SEARCH_SONGS = 20;
    public static final int TYPE_MENU_SEARCH_ALBUMS = 21;

    public static final int TYPE_MENU_FOLDERS = 22;

    public static final int TYPE_MENU_SETTING = 23;

    /**
     * The series ends at 26, so a new menu type added after SETTING_LOCKSCREEN would need 27 to
     * keep the codes unique.
     */
    public static final int TYPE_MENU_CALENDAR_SONGS = 24;
    public static final int TYPE_MENU_WEBVIEW_MOVIE = 25;
    public static final int TYPE_MENU_SETTING_LOCKSCREEN = 26;

}

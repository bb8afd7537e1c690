/*
 * Holds string constants of two kinds, store names with the PREF_NAME_ prefix and key names with
 * the KEY_NAME_ prefix, plus a default widget string and small integer codes grouped by option.
 * Nothing in the class ties a key to a particular store, or a code to a particular key.
 */
package com.music.star.tag.common;

public class SharedPreferencesConstants {
    /**
     * Four store names; because these act as lookup names, changing a value means data saved under
     * the old string is no longer found.
     */
    public final static String PREF_NAME_EXT_URI = "EXTURI";
    public final static String PREF_NAME_SETTING = "SETTING";
    public final static String PREF_NAME_PLAYLIST = "PLAYLIST";
    public final static String PREF_NAME_UI = "PREF_UI";

    /**
     * Key strings follow the same rule: renaming a value, not just the constant, breaks lookups of
     * values stored earlier.
     */
    public static final String KEY_NAME_EXT_URI = "ext_uri";
    public static final String KEY_NAME_FOLDER_SONGSORT = "folder_song_sort";
    public static final String KEY_NAME_LOCKSCREEN = "lockscreen";
    public static final String KEY_NAME_LOCKSCREEN_ICS = "lockscreen_ics";
    public static final String KEY_NAME_MADBOX = "madbox";
    public static final String KEY_NAME_EQUALIZER = "equalizer";
    public static final String KEY_NAME_BASS = "bass";
    public static final String KEY_NAME_REVIEW = "review";
    public static final String KEY_NAME_REVIEW_COUNT = "reviewcount";
    public static final String KEY_NAME_REVIEW_NEW = "review_new";
    public static final String KEY_NAME_TIMER = "timer";
    public static final String KEY_NAME_VIRTUAL = "virtual";
    public static final String KEY_NAME_INAPP_NOADS = "inapp_noads";
    public static final String KEY_NAME_IS_ADVIEW = "is_adview";
    public static final String KEY_NAME_FOLDER_SONGTITLE = "folder_song_title";
    public static final String KEY_NAME_INIT_PLAYMODE = "initplaymode";
    public static final String KEY_NAME_NOWADD = "nowaddmode";
    public static final String KEY_NAME_PLAYMODE = "playmode";
    public static final String KEY_NAME_PLAYLISTID = "playlistid";
    public static final String KEY_NAME_THEME = "theme";
    public static final String KEY_NAME_LIKE_VIEW = "like_view";
    public static final String KEY_NAME_MAIN_ORDER = "order_type";
    public static final String KEY_NAME_MAIN_VIEW = "main_view";
    public static final String KEY_NAME_QUICK_TYPE = "quick_type";
    public static final String KEY_NAME_WIDGET_22 = "widget22";
    public static final String KEY_NAME_WIDGET_43 = "widget43";
    public static final String KEY_NAME_WIDGET_44 = "widget44";
    public static final String KEY_NAME_WIDGET_41 = "widget41";
    public static final String KEY_NAME_TAG_IMAGE_SETTING = "tag_image_setting";

    /**
     * Holds four comma-separated values in one string, so a reader has to split it on commas
     * rather than read it as a number.
     */
    public static final String WIDGET_DEFAULT = "136,0,0,0";//欲しいウィジェット　初期
    /**
     * Here ON is 0 and OFF is 1, the opposite of EQ and MADBOX where ON is 1, so there is no
     * uniform on/off encoding across these codes.
     */
    public static final int LOCKSCREEN_ON = 0;
    public static final int LOCKSCREEN_OFF = 1;

    public static final int EQ_ON = 1;
    public static final int EQ_OFF = 0;

    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;

    public static final int QUICK_PLAYLIST = 0;
    public static final int QUICK_STAR = 1;

    /**
     * The review codes start at 1, so a stored 0 matches neither REVIEW_NO nor REVIEW_YES.
     */
    public static final int REVIEW_NO = 1;
    public static final int REVIEW_YES = 2;

    public static final int FOLDER_FILENAME = 0;
    public static final int FOLDER_SONGTITLE = 1;

    public static final int MADBOX_ON = 1;
    public static final int MADBOX_OFF = 0;

    /**
     * Three image modes numbered 0 to 2, unlike the two-valued pairs above.
     */
    public static final int IMAGE_BASE = 0;
    public static final int IMAGE_CENTER_CROP = 1;
    public static final int IMAGE_CENTER_INSIDE = 2;
}

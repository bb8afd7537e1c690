/*
 * Groups broadcast action strings, queue mode codes, ad unit and tracking identifiers, album size
 * values and several mutable static counters. The counters are plain static fields, shared by the
 * whole process and reset to their initial values whenever the class is loaded again in a new
 * process.
 */
package com.music.star.tag.common;

public class StarConstants {
    public static final String REFRESH_ACTION = "com.music.star.tag.refresh";
    public static final String SELECT_MODE_ACTION = "com.music.star.player.selectmode";
    public static final String SELECT_MODE_PLAY = "SELECT_MODE_PLAY";
    public static final String SELECT_MODE_INTRO = "SELECT_MODE_INTRO";

    /**
     * Three queue modes numbered 0 to 2.
     */
    public static final int QUEUE_ALL_CHANGE = 0;
    public static final int QUEUE_ADD_LAST = 1;
    public static final int QUEUE_ADD_PLAY = 2;

    public static final String ADMOB_FRONT_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String ADMOB_FRONT_KO_ID = "ca-app-pub-0000000000000000/0000000002";
    public static final String ADMOB_FRONT_SMART_ID = "ca-app-pub-0000000000000000/0000000003";
    public static final String ADMOB_FRONT_TEST_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Not final, so any code can change this counter, and the changed value is seen everywhere in
     * the process.
     */
    public static int ADMOB_FRONT_VIEW_COUNT = 0;

    public static final String GA_TRACKING_ID = "UA-00000000-0";

    public static int TAG_FRONT_VIEW_COUNT = 0;
    public static int ADVIEW_FRONT_VIEW_COUNT = 0;
    /**
     * A long, unlike the int counters, so it can hold a time value.
     */
    public static long ADFIT_FRONT_TIME = 0;

    //albumsize
    public static final int ALBUM_SIZE_SMALL = 200;
    /**
     * Sizes rise from 200 to 1200, and MIDDLE_ROUND at 350 falls between MIDDLE and LARGE.
     */
    public static final int ALBUM_SIZE_MIDDLE = 300;
    public static final int ALBUM_SIZE_MIDDLE_ROUND = 350;
    public static final int ALBUM_SIZE_LARGE = 600;
    public static final int ALBUM_SIZE_XLARGE = 1200;

}

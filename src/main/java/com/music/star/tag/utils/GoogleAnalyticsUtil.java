/*
 * The constructor and send both have empty bodies, so calls have no effect.
 */
package com.music.star.tag.utils;

import android.content.Context;

public class GoogleAnalyticsUtil {
    public GoogleAnalyticsUtil(Context context) {

    }

    public void send(String screenName) {

    }
}

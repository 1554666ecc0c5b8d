/*
 * Scales sizes to the device screen width, which is read once at class load from the system
 * display metrics.
 */
package com.telmelix.myplayer.utils;

import android.content.res.Resources;

public final class ScreenUtil {

    public static final ScreenUtil instance = new ScreenUtil();

    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public float scaleByWidth(float dp) {
        // The reference width is 375, so on a 750-pixel-wide screen an input of 10 becomes 20.
        return screenWidth / 375f * dp;
    }
}

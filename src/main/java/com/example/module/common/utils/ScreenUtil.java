/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.example.module.common.utils;

import android.content.Context;

public class ScreenUtil {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

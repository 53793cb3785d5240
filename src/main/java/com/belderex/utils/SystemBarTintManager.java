package com.belderex.utils;

import android.app.Activity;

/**
 * Tints the status bar of a window whose status bar is translucent.
 */
public class SystemBarTintManager {
    private final Activity activity;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintColor(int color) {
        if (enabled) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}

/*
 * Stand-in for ImmersionBar (com.gyf.immersionbar). The served 3.x needs AndroidX, which is not
 * served here. This small replacement does what the app calls: tint the status bar with a colour
 * resource.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.WindowManager;

public final class ImmersionBar {
    private final Activity activity;
    private int statusBarColorRes;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    public void init() {
        if (statusBarColorRes == 0) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(statusBarColorRes));
    }
}

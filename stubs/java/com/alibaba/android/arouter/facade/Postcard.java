/*
 * Stand-in for ARouter's Postcard (com.alibaba.android.arouter): a path with the extras to carry.
 * See ARouter in this folder.
 */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withCharSequence(String key, CharSequence value) {
        extras.putCharSequence(key, value);
        return this;
    }

    /**
     * This stub returns the started Intent; ARouter itself returns null after starting an activity
     * route.
     */
    public Object navigation() {
        return ARouter.getInstance().navigation(null, path, extras, -1);
    }

    public Object navigation(Activity activity, int requestCode) {
        return ARouter.getInstance().navigation(activity, path, extras, requestCode);
    }
}

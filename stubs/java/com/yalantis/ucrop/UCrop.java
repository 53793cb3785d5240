/*
 * Stand-in for uCrop (com.yalantis.ucrop): its support-library releases are not served. This
 * replacement keeps the called members: UCrop.of(source, output) with Options, start() opens
 * UCropActivity (in this folder), which crops the picked image to the asked aspect ratio and
 * writes it to the output Uri; getOutput() reads that Uri from the result.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class UCrop {
    public static final int REQUEST_CROP = 96;
    static final String EXTRA_INPUT_URI = "ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "ucrop.OutputUri";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri output) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, output);
    }

    public static UCrop of(Uri source, Uri output) {
        return new UCrop(source, output);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    /** Opens the crop screen; its answer comes to the fragment under REQUEST_CROP. */
    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(new Intent(context, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    /** The cropped image's Uri of a crop result, or null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        static final String RATIO_X = "ucrop.AspectRatioX";
        static final String RATIO_Y = "ucrop.AspectRatioY";
        static final String TITLE = "ucrop.ToolbarTitle";
        static final String TOOLBAR_COLOR = "ucrop.ToolbarColor";
        static final String STATUS_BAR_COLOR = "ucrop.StatusBarColor";
        static final String MAX_SCALE = "ucrop.MaxScaleMultiplier";
        static final String HIDE_BOTTOM = "ucrop.HideBottomControls";

        final Bundle bundle = new Bundle();

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(RATIO_X, x);
            bundle.putFloat(RATIO_Y, y);
        }

        public void setToolbarTitle(String title) {
            bundle.putString(TITLE, title);
        }

        /** This crop screen has no zoom, so the limit has nothing to bound. */
        public void setMaxScaleMultiplier(float multiplier) {
            bundle.putFloat(MAX_SCALE, multiplier);
        }

        /** This crop screen has no bottom controls. */
        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean(HIDE_BOTTOM, hide);
        }

        public void setToolbarColor(int color) {
            bundle.putInt(TOOLBAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt(STATUS_BAR_COLOR, color);
        }
    }
}

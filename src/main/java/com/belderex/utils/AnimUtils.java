package com.belderex.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides the course list aside to show the channel list underneath.
 */
public class AnimUtils {
    private static final int DURATION = 300;

    /** Places the view x pixels right of where its layout puts it. */
    public static void setLayoutX(View view, int x) {
        view.setTranslationX(x);
    }

    /** How far the course list slides: two thirds of the screen's width. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
    }

    /** Animates the view from fromX to toX pixels off its place. */
    public static void anim(View view, int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}

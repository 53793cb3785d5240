package com.example.module.common.utils;

import android.content.Context;

/**
 * Holds the application context for the helpers that have none at hand.
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

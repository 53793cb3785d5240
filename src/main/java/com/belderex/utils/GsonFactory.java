/*
 * Hands out one shared Gson with default settings, so callers need not create their own.
 */
package com.belderex.utils;

import com.google.gson.Gson;

public class GsonFactory {
    private static final Gson GSON = new Gson();

    public static Gson getGsonInstance() {
        return GSON;
    }
}

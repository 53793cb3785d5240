package com.belderex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.module.common.http.ApiServer;

/**
 * Loads the course covers.
 */
public class GlideOptions {

    public static void displayByUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(ApiServer.resolve(url)).into(imageView);
    }
}

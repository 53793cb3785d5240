/*
 * Loads an image from a URL into an ImageView with Glide's default options, bound to the given
 * context.
 */
package com.belderex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the course covers.
 */
public class GlideOptions {

    public static void displayByUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}

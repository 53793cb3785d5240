package com.belderex.utils;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The image loading listener of the course rows; it keeps the loader's default handling.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
}

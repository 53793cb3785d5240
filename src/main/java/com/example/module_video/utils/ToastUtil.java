package com.example.module_video.utils;

import com.example.module.common.utils.ToastUtils;

public class ToastUtil {

    /** A short toast, as the common ToastUtils shows it. */
    public static void showToast(String message) {
        ToastUtils.showShortToast(message);
    }
}

/*
 * Forwards a message to the common module's short toast helper.
 */
package com.belderex.utils;

import com.example.module.common.utils.ToastUtils;

public class ToastUtil {

    public static void showToast(String message) {
        ToastUtils.showShortToast(message);
    }
}

/*
 * Shows a short or long toast through the application context, which Utils.init must have stored
 * first.
 */
package com.example.module.common.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(String message) {
        Toast.makeText(Utils.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message) {
        Toast.makeText(Utils.getContext(), message, Toast.LENGTH_LONG).show();
    }
}

package com.belderex.utils;

import com.belderex.application.MyApplication;

public class CommonUtil {

    /** Runs the task on the main thread. */
    public static void runOnUIThread(Runnable task) {
        MyApplication.mainHandler.post(task);
    }
}

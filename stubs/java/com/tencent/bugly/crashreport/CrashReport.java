/*
 * Stand-in for Bugly's crash report SDK (a remote service, not rebuilt here). It logs that it was
 * started and sends nothing anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reporting stand-in started for app id " + appId);
    }
}

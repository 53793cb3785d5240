/*
 * Stand-in for Bugly's upgrade SDK (a remote service, not rebuilt here). An upgrade check finds
 * no newer version: no request leaves this machine.
 */
package com.tencent.bugly.beta;

import android.util.Log;

public final class Beta {
    private Beta() {
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.i("Beta", "upgrade check stand-in: no newer version");
    }
}

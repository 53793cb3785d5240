/*
 * Stand-in for the AMap location client (com.amap.api.location), a device and remote service not
 * had here. Written for the home tab's compile only (the training-class part brings the stand-in
 * whose fixes come from a setting): this one has no location source, so a started client answers
 * with a failed fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(12, "no location source"));
                }
            }
        });
    }
}

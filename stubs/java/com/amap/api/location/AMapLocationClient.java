/*
 * Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient), a device and a
 * remote service that can't be had here. It reports, on the main thread, the fix that the setting
 * location.fix gives (see LocationSetting), once or every interval as the option says; without
 * a location permission, or without the setting, it reports a failure (error code 12 or 13).
 * The privacy calls are accepted and do nothing.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                MAIN.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        MAIN.removeCallbacks(report);
        started = true;
        MAIN.post(report);
    }

    public void stopLocation() {
        started = false;
        MAIN.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return AMapLocation.failure(12, "缺少定位权限");
        }
        AMapLocation fix = LocationSetting.fix();
        return fix != null ? fix : AMapLocation.failure(13, "no position: the setting " + LocationSetting.PROPERTY + " is not set");
    }
}

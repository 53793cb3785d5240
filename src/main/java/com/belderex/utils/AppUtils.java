package com.belderex.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.belderex.application.MyApplication;

public class AppUtils {

    /** The device id that the server binds a login to. */
    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}

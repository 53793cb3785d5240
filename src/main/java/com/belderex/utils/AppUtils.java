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

    /** A password of 8 to 16 characters, letters and digits only, with both in it. */
    public static boolean checkPwdCheck(String pwd) {
        return pwd.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,16}");
    }
}

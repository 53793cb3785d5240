package com.example.module.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** The current time in the given SimpleDateFormat pattern. */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Reads a server date, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". */
    public static Date getDateWithDateString(String date) throws ParseException {
        String pattern = date != null && date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
    }

    /** A duration in minutes as hours and minutes ("1小时5分"; "45分" under an hour). */
    public static String m2HM(int minutes) {
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分" : minutes + "分";
    }
}

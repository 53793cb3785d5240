package com.belderex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Rewrites a date from one pattern to another.
 */
public class DateUtils {

    /** The date in outPattern, or the date as given when it does not match inPattern. */
    public static String getDateText(String date, String inPattern, String outPattern) {
        try {
            return new SimpleDateFormat(outPattern, Locale.CHINA)
                    .format(new SimpleDateFormat(inPattern, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}

/*
 * Formats the current time, and tests whether a formatted time falls on today.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for the SDK's records: "yyyy-MM-dd HH:mm:ss".
 */
public class VeDateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getTime() {
        // A new formatter on each call means SimpleDateFormat, which is not thread-safe, is never
        // shared across threads; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /** time for the error_can_time column */
    public static String getSqlTime() {
        return getTime();
    }

    /** true when the given getTime() text falls on today's date */
    public static boolean IsToday(String time) {
        try {
            Date date = new SimpleDateFormat(PATTERN, Locale.US).parse(time);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Both sides are reduced to their day in the default time zone, so a time of 23:59:59
            // yesterday gives false; unparseable or null text also gives false.
            return day.format(date).equals(day.format(new Date()));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}

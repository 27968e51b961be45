/*
 * Each method turns unix seconds into milliseconds and formats them in the device's default time
 * zone with one of three patterns.
 */
package com.zendeza.derivative.toolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times, given in unix seconds, for display.
 */
public class DateUtil {

    private static String format(String pattern, long seconds) {
        // A fresh SimpleDateFormat per call, since that class isn't thread-safe and none is shared
        // here.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String formatDateTime(long seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    public static String formatDate(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    public static String formatDateWithDots(long seconds) {
        return format("yyyy.MM.dd", seconds);
    }
}

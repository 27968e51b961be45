/*
 * Collects helpers used across screens: current time text, the mobile-number check, storage and
 * package checks, list height and countdown text. Many methods are aliases that pass straight to
 * one implementation. Changing that implementation therefore changes all of its aliases.
 */
package com.zendeza.derivative.toolUtil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts, the phone-number rule, the SD-card and app-installed checks. Server times are unix
 * seconds as digit strings.
 */
public class TimeUtil {

    /** A mainland mobile number: 11 digits starting 13, 15, 17 or 18. */
    private static final String MOBILE_REGEX = "1[3578]\\d{9}";

    /** Now as "yyyy-MM-dd HH:mm:ss" (refresh label and the stored login time). */
    public static String getCurrentTime() {
        // Device time zone, with a new formatter on each call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String getTimestamp() {
        return getCurrentTime();
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isMobile(String phone) {
        // matches requires the whole string to fit, so a "+86" prefix, spaces or a 12th digit all
        // fail; null gives false.
        return phone != null && phone.matches(MOBILE_REGEX);
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobile(phone);
    }

    public static boolean checkMobile(String phone) {
        return isMobile(phone);
    }

    public static boolean checkPhone(String phone) {
        return isMobile(phone);
    }

    public static boolean isMobileNO(String phone) {
        return isMobile(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobile(phone);
    }

    public static boolean isValidMobile(String phone) {
        return isMobile(phone);
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardMounted() {
        return hasSdCard();
    }

    public static boolean hasExternalStorage() {
        return hasSdCard();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // An uninstalled package throws NameNotFoundException, which is turned into false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListViewUtil.fixListViewHeight(listView);
    }

    /**
     * Countdown text to a unix time in seconds: type "30" (upcoming sale) counts to the start,
     * any other type to the end. Each call gives the text for this moment; callers redraw it.
     */
    public static String formatCountDown(String time, String type) {
        // Only "30" counts to a start; the aliases that pass "10" always count to an end.
        boolean toStart = "30".equals(type);
        long left;
        try {
            // A null time throws NullPointerException and a non-numeric one NumberFormatException;
            // both are RuntimeExceptions and give "".
            left = Long.parseLong(time.trim()) * 1000 - System.currentTimeMillis();
        } catch (RuntimeException e) {
            return "";
        }
        if (left <= 0) {
            return toStart ? "已开始" : "已结束";
        }
        // Milliseconds are truncated. For example, 90061 seconds left gives 1天01时01分01秒:
        // 90061/86400 = 1, 90061/3600 % 24 = 1, 90061/60 % 60 = 1 and 90061 % 60 = 1.
        long s = left / 1000;
        return String.format(Locale.CHINA, "%s%d天%02d时%02d分%02d秒", toStart ? "距开始 " : "剩余 ",
                s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
    }

    public static String formatCountdown(String endTime) {
        return formatCountDown(endTime, "10");
    }

    public static String formatRemainingToStart(String startTime, String type) {
        // Passes type on unchanged, so it counts to the start only for type "30".
        return formatCountDown(startTime, type);
    }

    public static String formatRemainingToEnd(String endTime) {
        return formatCountDown(endTime, "10");
    }
}

/*
 * Each method checks AppConfig.DEBUG on every call, so nothing is written when it is false.
 */
package com.zendeza.derivative.toolUtil;

import android.util.Log;

import com.zendeza.derivative.AppConfig;

/**
 * Logging facade over android.util.Log; silent unless AppConfig.DEBUG.
 */
public class LogUtil {

    public static void logInfo(String tag, String msg) {
        if (AppConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null", so it can still be logged.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        if (AppConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logError(String tag, String msg) {
        if (AppConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}

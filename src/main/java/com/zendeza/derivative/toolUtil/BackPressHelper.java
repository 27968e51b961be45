/*
 * Compares elapsed realtime with the last recorded press; a check is confirmed only if that press
 * was less than MainActivity.TIMEOUT_MS ago.
 */
package com.zendeza.derivative.toolUtil;

import android.os.SystemClock;

import com.zendeza.derivative.MainActivity;

/**
 * "Press back again to exit": a second press within MainActivity.TIMEOUT_MS confirms.
 */
public class BackPressHelper {

    /**
     * Starting one timeout in the past makes the first check false, since elapsed time plus T is
     * never below T.
     */
    private long lastPress = -MainActivity.TIMEOUT_MS;

    public boolean isExitConfirmed() {
        return SystemClock.elapsedRealtime() - lastPress < MainActivity.TIMEOUT_MS;
    }

    public void recordPress() {
        lastPress = SystemClock.elapsedRealtime();
    }
}

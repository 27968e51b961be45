/*
 * Only forwards to LogUtil.logInfo, at info level, with the caller's tag.
 */
package com.zendeza.derivative.toolUtil;

/**
 * Event log of the app's life cycle (start, IM connection, cache); written through LogUtil, so it
 * is silent unless AppConfig.DEBUG.
 */
public class EventTracker {

    public static void logInfo(String tag, String msg) {
        LogUtil.logInfo(tag, msg);
    }
}

/*
 * Watches the CustomScrollView's scroll position. Each message compares getScrollY with the last
 * stored value, and while it still changes, stores it and sends another message 5 ms later.
 * Polling stops once two reads match.
 */
package com.zendeza.derivative.view;

import android.os.Handler;
import android.os.Message;

class ScrollPositionHandler extends Handler {
    final CustomScrollView owner;

    ScrollPositionHandler( CustomScrollView scrollview ) {
        owner = scrollview;
    }

    @Override
    public void handleMessage( Message msg ) {
        int scrollY = owner.getScrollY();
        if (owner.scrollY != scrollY) {
            owner.scrollY = scrollY;
            owner.handler.sendMessageDelayed(owner.handler.obtainMessage(), 5);
        }
        // The listener gets the current position on every message, including the last one, where
        // the position has stopped changing.
        if (owner.scrollListener != null) {
            owner.scrollListener.onScrollPosition(scrollY);
        }
    }
}

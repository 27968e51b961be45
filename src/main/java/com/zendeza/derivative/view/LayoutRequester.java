/*
 * Wraps a layout request for the owning HorizontalListView in a Runnable, so the request can be
 * scheduled to run later.
 */
package com.zendeza.derivative.view;

class LayoutRequester implements Runnable {
    final HorizontalListView owner;

    LayoutRequester(HorizontalListView o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.requestLayout();
    }
};

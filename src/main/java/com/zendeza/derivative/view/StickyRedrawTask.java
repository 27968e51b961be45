/*
 * Redraws the sticky view's area of the StickyScrollView and schedules itself again 16 ms later on
 * every run, whether or not a sticky view is set.
 */
package com.zendeza.derivative.view;

class StickyRedrawTask implements Runnable {
    final StickyScrollView owner;

    StickyRedrawTask( StickyScrollView scroller ) {
        owner = scroller;
    }

    @Override
    public void run() {
        if (owner.stickyView != null) {
            int left = owner.stickyView.getLeft();
            int top = owner.stickyView.getTop();

            int right = owner.stickyView.getRight();
            // The bottom edge follows the scroll: with scrollY 300, a sticky height of 50 and
            // stickyOffset 10, the area ends at y = 360.
            int bottom = owner.getScrollY() + owner.stickyView.getHeight() + owner.stickyOffset;

            owner.invalidate(left, top, right, bottom);
        }
        owner.postDelayed(this, 16); // 60 fps
    }
}

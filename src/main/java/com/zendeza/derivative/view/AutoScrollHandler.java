/*
 * Moves the owning RollViewPager on by one page for each message it gets while the pager's
 * autoScrolling flag is set, then queues the next message so the cycle repeats.
 */
package com.zendeza.derivative.view;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final RollViewPager owner;

    AutoScrollHandler(RollViewPager pager) {
        owner = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.autoScrolling) {

            // The page index wraps with modulo: with 3 pages and the current item at 2, (2 + 1) %
            // 3 = 0. The jump back to the first page is made without animation, and every other
            // step animates.
            int next = (owner.getCurrentItem() + 1) % owner.pagerAdapter.getCount();
            if (next == 0) {
                owner.setCurrentItem(next, false);
            }
            else {
                owner.setCurrentItem(next);
            }
            // Message 100 is queued again after 10000 ms, so pages turn every ten seconds. Once
            // autoScrolling is false, nothing is queued, and the cycle ends.
            owner.handler.sendEmptyMessageDelayed(100, 10000);
        }
    }
}

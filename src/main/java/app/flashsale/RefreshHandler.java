package app.flashsale;

import android.os.Handler;
import android.os.Message;

/**
 * Drives a once-per-second redraw of the flash-sale list, for example to update countdowns.
 */
class RefreshHandler extends Handler {
    final FlashSaleFragment owner;

    RefreshHandler(FlashSaleFragment flashSaleFragment) {
        this.owner = flashSaleFragment;
    }

    // Re-posts itself so the list is redrawn every second while the list is on a window
    @Override
    public void handleMessage(Message msg) {
        // The timer stops once its page is taken off the window (left or replaced); the page's
        // next load starts it again. FirstPageCallback removes pending messages before starting
        // it, so only one loop runs.
        if (this.owner.listView.getWindowToken() != null) {
            this.owner.refreshHandler.sendEmptyMessageDelayed(100, 1000);
        }
        this.owner.adapter.notifyDataSetChanged();
    }
}

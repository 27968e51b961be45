/*
 * Refreshes FlashDetailActivity's remaining-time text from endTime through
 * TimeUtil.formatCountdown whenever code 1 arrives; other codes are ignored.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

import com.zendeza.derivative.toolUtil.TimeUtil;

class FlashDetailHandler extends Handler {

    FlashDetailHandler(FlashDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This handler schedules nothing itself, so the countdown only moves while code 1 messages
        // keep being sent.
        if (msg.what == 1) {
            activity.surplusTimeText.setText(TimeUtil.formatCountdown(activity.endTime));
        }
    }

    final FlashDetailActivity activity;
}

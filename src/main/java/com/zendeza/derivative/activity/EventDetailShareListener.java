/*
 * Calls ShareHelper.showShare with EventDetailActivity's extraUrl when the share control is
 * tapped.
 */
package com.zendeza.derivative.activity;

import android.text.TextUtils;
import android.view.View;

import com.zendeza.derivative.toolUtil.ShareHelper;

    class EventDetailShareListener implements View.OnClickListener {

        EventDetailShareListener(EventDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // TextUtils.isEmpty covers both null and "", so taps before message 112 are ignored.
            if (!TextUtils.isEmpty(activity.extraUrl)) {
                ShareHelper.showShare(activity, activity.extraUrl);
            }
        }

        final EventDetailActivity activity;
    }

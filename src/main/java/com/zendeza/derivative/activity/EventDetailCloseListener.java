/*
 * Click handler that closes EventDetailActivity by calling finish on it.
 */
package com.zendeza.derivative.activity;

import android.view.View;

    class EventDetailCloseListener implements View.OnClickListener {

        EventDetailCloseListener(EventDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }

        final EventDetailActivity activity;
    }

/*
 * Updates EventDetailActivity from messages: 111 sets the title text, and 112 shows the share
 * button and stores the share address.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

    class EventDetailHandler extends Handler {

        EventDetailHandler(EventDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    // Concatenating with an empty string turns a null obj into the text "null".
                    activity.titleView.setText("" + (String) msg.obj);
                    break;
                case 112:
                    activity.shareButton.setVisibility(View.VISIBLE);
                    // EventDetailShareListener checks extraUrl before sharing, so sharing has no
                    // effect until this message arrives.
                    activity.extraUrl = (String) msg.obj;
                    break;
            }
        }

        final EventDetailActivity activity;
    }

/*
 * Session callback for EventWebViewActivity. Once the session check succeeds, it opens
 * AddSubscibeActivity with the activity's articleId and a "mark" of "1".
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;

import app.session.SessionChecker;

    class EventWebViewShareListener implements SessionChecker.SessionCallback {

        EventWebViewShareListener(EventWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            Intent intent = new Intent(activity.context, AddSubscibeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("article_id", activity.articleId);
            bundle.putString("mark", "1");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

        /**
         * On failure nothing happens here, so the user stays on the current page.
         */
        @Override
        public void onFailure() {

        }

        final EventWebViewActivity activity;
    }

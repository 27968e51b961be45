package com.zendeza.derivative.activity;

import android.view.View;

/**
 * Contact back listener.
 * 返回事件
 */
class ContactBackListener implements View.OnClickListener {
    final SelectContactActivity activity;

    /**
     * Instantiates a new Contact back listener.
     *
     * @param activity the activity
     */
    ContactBackListener(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes without setting a result, so the caller gets its default cancel outcome.
        activity.finish();
    }
}

package com.zendeza.derivative.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * History item remove listener.
 * 移除按钮的点击事件
 */
class HistoryItemRemoveListener implements View.OnClickListener {
    private final TextView textView;
    final SearchDetailActivity activity;

    /**
     * Instantiates a new History item remove listener.
     *
     * @param activity the activity
     * @param view     the view
     */
    HistoryItemRemoveListener(SearchDetailActivity activity, TextView view) {
        this.activity = activity;
        this.textView = view;
    }

    @Override
    public void onClick(View v) {
        // The remove button's matching label decides which key is removed; every entry equal to it
        // is dropped.
        String value = textView.getText().toString();
        StringBuilder builder = new StringBuilder();
        for (String each : activity.selectedKeys) {
            if (each.equals(value)) {
                continue;
            }
            builder.append(each + ",");
        }
        // Each kept key gets a trailing comma; the last one is cut off before splitting back into
        // an array.
        if (!TextUtils.isEmpty(builder)) {
            activity.selectedKeys = builder.toString().substring(0, builder.toString().length() - 1).split(",");
            activity.showSelectedKeys();
        } else {
            // When nothing is left, selectedKeys is emptied and the key bar is hidden.
            activity.selectedKeys = new String[0];
            activity.selectKeyLayout.setVisibility(View.GONE);
        }
    }
}

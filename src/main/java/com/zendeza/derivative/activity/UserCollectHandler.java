/*
 * Applies favourites-list results on the UI thread: code 0 shows the empty layout, -1 the
 * no-network view, 1 appends a loaded page to the application's collectList, and 2 removes a
 * deleted row. The loading dialog is closed first for every message, and msg.obj is read as a
 * String for all of them.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import app.dialog.ToastUtil;

/**
 * User collect handler.
 */
class UserCollectHandler extends Handler {
    final UserCollectActivity activity;

    /**
     * Instantiates a new User collect handler.
     *
     * @param activity the activity
     */
    UserCollectHandler(UserCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        String info = (String) msg.obj;
        switch (msg.what) {
            case 0:
                activity.noNetworkView.setVisibility(View.GONE);
                activity.nullLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                break;
            case -1:
                activity.noNetworkView.setVisibility(View.VISIBLE);
                activity.nullLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.GONE);
                break;
            case 1:
                // Page 1 starts a fresh array, so a reload replaces earlier pages rather than
                // appending to them.
                if (activity.currentPage == 1)
                    activity.application.collectList = new JSONArray();
                // New rows are put at consecutive indices after the existing ones: with 10 stored
                // and 5 loaded they land at 10 to 14.
                int currentSize = activity.application.collectList.length();
                for (int i = 0; i < activity.collectRows.length(); i++) {
                    try {
                        activity.application.collectList.put(currentSize++, activity.collectRows.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The list view is set up on the first load only; later loads just refresh the
                // adapter.
                if (activity.collectAdapter == null)
                    activity.initListView();
                else
                    activity.collectAdapter.notifyDataSetChanged();
                break;
            // A deleted favourite: its row (arg1) leaves the list here, on the UI thread, then a
            // toast with msg.obj; collectAdapter must already exist here or this throws.
            case 2:
                activity.application.collectList.remove(msg.arg1);
                ToastUtil.showToast(activity.context, info);
                activity.collectAdapter.notifyDataSetChanged();
                break;
        }
    }
}

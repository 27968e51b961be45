/*
 * Handles EventListActivity's load results. Code 1 merges the fetched articles into eventArray
 * held on activity.application. Code 0 shows the no-data layout and -1 the no-network view, each
 * with a toast. The loading dialog is dismissed for every message. eventArray is reset when
 * currentPage is 1 and backs the adapter, which is built once and notified on later pages.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import app.dialog.ToastUtil;

import com.zendeza.derivative.adapter.EventListAdapter;
import com.zendeza.derivative.toolUtil.TimeUtil;

class EventListHandler extends Handler {

    EventListHandler(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Dismissal happens before the switch, so even unhandled codes close the dialog.
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 1:
                activity.listView.setVisibility(View.VISIBLE);
                activity.noDataLayout.setVisibility(View.GONE);
                activity.noNetworkView.setVisibility(View.GONE);
                // Only page 1 starts a new array; codes 0 and -1 never clear the existing one.
                if (activity.currentPage == 1) {
                    activity.application.eventArray = new JSONArray();
                }
                // New rows are appended by explicit index after the existing ones; e.g. 20 kept
                // and 10 new fill indexes 20 to 29. A row that fails getJSONObject is skipped
                // without leaving a gap.
                int length = activity.application.eventArray.length();
                for (int i = 0; i < activity.articles.length(); i++) {
                    try {
                        activity.application.eventArray.put(length++, activity.articles
                                .getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // An empty first page still builds the adapter and keeps the list visible.
                if (activity.adapter == null) {
                    setupAdapter();
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 0:
                activity.noNetworkView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
                ToastUtil.showToast(activity.context, "暂无数据.....");
                break;
            case -1:
                ToastUtil.showToast(activity.context, "网络异常,请稍候再试....");
                activity.noNetworkView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the adapter over the current eventArray and sets the refresh time. When refreshFlag
     * is 1, it also jumps to the entry just before the new rows; e.g. 30 entries with 10 new
     * selects index 19.
     */
    private void setupAdapter() {
        activity.adapter = new EventListAdapter(activity.context, activity.application.eventArray);
        activity.listView.setAdapter(activity.adapter);
        activity.listView.setRefreshTime(TimeUtil.getCurrentTime());
        if (activity.refreshFlag == 1) {
            activity.listView.setSelection(activity.application.eventArray.length() - 1
                    - activity.articles.length());
        }
    }

    final EventListActivity activity;
}

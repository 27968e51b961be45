/*
 * Applies EvaluationLoadThread's results to EvaluationListActivity on the handler's thread. Every
 * handled branch calls loadingDialog.dismiss without a null check, so the dialog must exist before
 * a load starts. Rows build up in evaluations across pages; the adapter is created on the first
 * non-empty result and only notified after that.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import com.zendeza.derivative.toolUtil.TimeUtil;

/**
 * Handles evaluation loading: 0 toasts the message in obj, -1 toasts a generic error, and 1 appends
 * the page's rows in obj and shows the list or an empty layout.
 */
class EvaluationListHandler extends Handler {

    EvaluationListHandler(EvaluationListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadingDialog.dismiss();
                String str = (String) msg.obj;
                // The text comes from the load thread, either the server's msg or its own
                // network-error text.
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "出现异常,请稍候", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                activity.loadingDialog.dismiss();
                // The unchecked cast matches the List<List<String>> the load thread sends with
                // code 1; each inner list is one evaluation.
                activity.evaluations.addAll((List<List<String>>) msg.obj);
                // Size is checked after appending, so an empty later page keeps the earlier rows
                // shown.
                if (activity.evaluations.size() != 0) {
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setVisibility(View.GONE);
                    if (activity.evaluationAdapter == null) {
                        activity.evaluationAdapter = activity.new EvaluationAdapter();
                        activity.listView.setAdapter(activity.evaluationAdapter);
                    } else {
                        activity.evaluationAdapter.notifyDataSetChanged();
                    }
                    // stopRefresh, stopLoadMore and the refresh time run only when rows exist; an
                    // empty result leaves the list's refresh state as it was.
                    activity.listView.stopRefresh();
                    activity.listView.stopLoadMore();
                    activity.listView.setRefreshTime(TimeUtil.getCurrentTime());
                } else {
                    activity.contentLayout.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    final EvaluationListActivity activity;
}

/*
 * Applies results posted to the evaluation screen: what 0 shows a String message as a toast, what
 * 1 attaches a new EvaluationAdapter and reveals the bottom bar, and what 5 reports a successful
 * submission and closes the screen.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.dialog.ToastUtil;

class OrderEvaluationHandler extends Handler {
    final OrderEvaluationActivity activity;

    OrderEvaluationHandler(OrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is closed first for every message code, including ones no case
        // handles.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        String msgStr;
        switch (msg.what) {
            case 0:
                try {
                    Thread.sleep(3000);
                    msgStr = (String) msg.obj;
                    ToastUtil.showToast(activity, msgStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // EvaluationAdapter is an inner class, so it is created through the activity
                // instance, replacing any earlier adapter.
                activity.adapter = activity.new EvaluationAdapter();
                activity.evaluationListView.setAdapter(activity.adapter);
                activity.bottomTitleLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                ToastUtil.showToast(activity, "商品评价成功！");
                activity.finish();
                break;
        }
    }
}

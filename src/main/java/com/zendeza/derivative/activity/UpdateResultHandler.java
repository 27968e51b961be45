/*
 * Shows the outcome of an update check, carried in the message's Bundle: "result" 0 gives an
 * up-to-date toast, 1 opens a custom dialog with the "info" text whose buttons either dismiss it
 * or start the download service with "url", and 404 toasts and logs "msg". The progress dialog is
 * closed first for any result.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendeza.derivative.R;
import app.dialog.ToastUtil;

/**
 * Update result handler.
 * 检测更新后UI显示的管理类
 */
class UpdateResultHandler extends Handler {
    final SettingCenterActivity activity;

    /**
     * Instantiates a new Update result handler.
     *
     * @param activity the activity
     */
    UpdateResultHandler(SettingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle map = msg.getData();
        // getInt returns 0 when "result" is absent, so a Bundle without it is reported as up to
        // date.
        int flag = map.getInt("result");
        String resultString = map.getString("info");
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (flag) {
            case 0:
                ToastUtil.showToast(activity.context, "已是最新版本");
                break;
            case 1:
                final String url = map.getString("url");
                View view = LayoutInflater.from(activity.context).inflate(R.layout.updata_dialog_view, null);
                final Dialog dialog = new AlertDialog.Builder(activity.context).create();
                // show() comes before setContentView because AlertDialog builds its own layout
                // when first shown, and the views below are looked up only after the custom layout
                // is in place.
                dialog.show();
                dialog.getWindow().setContentView(view);
                TextView textView = (TextView) dialog.findViewById(R.id.updata_dialog_view_textview);
                textView.setText(resultString);
                TextView cancel = (TextView) dialog.findViewById(R.id.updata_dialog_view_cancel);
                cancel.setOnClickListener(new UpdateDialogCancelListener(UpdateResultHandler.this, dialog));
                TextView confirm = (TextView) dialog.findViewById(R.id.updata_dialog_view_updata);
                confirm.setOnClickListener(new UpdateDialogConfirmListener(UpdateResultHandler.this, url, dialog));
                break;
            case 404:
                String msg1 = map.getString("msg");
                ToastUtil.showToast(activity.context, msg1);
                Log.d(activity.tag, msg1);
                break;
        }
    }
}

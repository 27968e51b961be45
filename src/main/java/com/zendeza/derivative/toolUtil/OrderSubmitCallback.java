/*
 * Handles the server reply to an order submission made from CancelOrderClickListener. On success
 * it parses the JSON body and reads its "flag". A flag of "1" shows a success toast, closes the
 * dialog and calls the listener's onCancel. Any other flag shows a retry toast and calls
 * onConfirm. A network failure also calls onConfirm, so onCancel runs only after a confirmed
 * submission.
 */
package com.zendeza.derivative.toolUtil;

import android.app.Dialog;
import android.content.Context;

import app.dialog.ToastUtil;

import response.HttpResponse2;
import callback.HttpCallback;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

class OrderSubmitCallback extends HttpCallback<String> {
    private final Context context;
    private final Dialog dialog;
    private final DialogUtil.OnCancelOrderListener listener;
    final CancelOrderClickListener owner;

    OrderSubmitCallback(CancelOrderClickListener owner, Context context, Dialog dialog, DialogUtil.OnCancelOrderListener listener) {
        this.owner = owner;
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        try {
            JSONObject result = new JSONObject(response.result);
            // A reply without "flag", or one that fails to parse, does nothing: no toast, the
            // dialog stays open and no listener method runs.
            if (result.has("flag")) {
                if ("1".equals(result.getString("flag"))) {
                    ToastUtil.showToast(this.context, "提交成功");
                    this.dialog.dismiss();
                    if (this.listener != null) {
                        // onCancel means "the order is cancelled": the callers reload their list or close on it.
                        this.listener.onCancel();
                    }
                } else {
                    ToastUtil.showToast(this.context, "提交失败，请重试！");
                    if (this.listener != null) {
                        this.listener.onConfirm();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // Unlike a rejected flag, this path shows no toast, and the dialog stays open for another
        // try.
        if (this.listener != null) {
            this.listener.onConfirm();
        }
    }
}

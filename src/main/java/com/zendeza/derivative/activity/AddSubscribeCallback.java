/*
 * Handles the server reply to a submitted appointment form: the JSON body is parsed into a
 * ResultBean, the activity's progress dialog is closed, and a flag of 1 brings up a confirmation
 * dialog while any other flag shows the server message as a toast. A transport failure closes the
 * dialog, re-enables the save button and shows a fixed failure toast.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;

import callback.HttpCallback;
import response.HttpResponse2;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.ResultBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.dialog.ToastUtil;

/**
 * Add subscribe callback.
 */
class AddSubscribeCallback extends HttpCallback<String> {
    final AddSubscibeActivity activity;

    /**
     * Instantiates a new Add subscribe callback.
     *
     * @param activity the activity
     */
    AddSubscribeCallback(AddSubscibeActivity activity) {
        this.activity = activity;
    }

    /**
     * 预约服务的公用callback方法
     *
     * @param data
     */
    @Override
    public void onSuccess(HttpResponse2<String> data) {
        String result = data.result;
        LogUtil.logInfo("AddSub", result);
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result,ResultBean.class);
        activity.dialog.dismiss();
        // Only flag 1 counts as success; setCancelable(false) means the dialog closes only through
        // its button, whose listener is given this callback.
        if (1 == resultBean.flag) {
            activity.tvSaveSubscribe.setEnabled(true);
            new AlertDialog.Builder(activity.context).setTitle("温馨提示")
                    .setMessage("您的信息已经提交成功,稍后我们会有客服人员与您取得联系...")
                    .setCancelable(false)
                    .setPositiveButton("确定", new ExitActivityListener(this)).create().show();
        } else {
            ToastUtil.showToast(activity, "" + resultBean.msg);
        }
    }

    @Override
    public void onFailure(HttpException t, String strMsg) {
        activity.dialog.dismiss();
        activity.tvSaveSubscribe.setEnabled(true);
        ToastUtil.showToast(activity.context, "提交失败");
    }
}

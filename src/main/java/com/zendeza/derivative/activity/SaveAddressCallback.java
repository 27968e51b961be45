/*
 * Handles the reply to saving an address in both add and edit mode. The JSON is parsed into a
 * ResultBean, and its flag chooses the outcome. Flag -1 shows the server message, 0 shows it and a
 * failure notice, and 1 shows success and finishes the activity. A transport failure shows the
 * failure notice for the current mode.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.ResultBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

class SaveAddressCallback extends HttpCallback<String> {
    final NewAddAddressActivity activity;

    SaveAddressCallback(NewAddAddressActivity outerObject) {
        activity = outerObject;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        String content = response.result;
        LogUtil.logInfo("save_address", content);
        ResultBean bean = new Gson().fromJson(content, ResultBean.class);
        // The loading dialog is dismissed inside each of the three flag branches, not before the
        // checks.
        if (bean.flag == -1L) {
            activity.loadingDialog.dismiss();
            // Concatenating with "" turns a null msg into the text "null" instead of throwing.
            ToastUtil.showToast(activity.context, "" + bean.msg);
        } else if (bean.flag == 0L) {
            activity.loadingDialog.dismiss();
            ToastUtil.showToast(activity.context, "" + bean.msg);
            if (activity.editMode) {
                ToastUtil.showToast(activity.context, "修改失败");
            } else {
                ToastUtil.showToast(activity.context, "添加失败");
            }
        } else if (bean.flag == 1L) {
            activity.loadingDialog.dismiss();
            if (activity.editMode) {
                ToastUtil.showToast(activity.context, "修改成功");
                activity.finish();
            } else {
                ToastUtil.showToast(activity.context, "添加成功");
                // A "fromBalance" preference of "0" marks an add started from the balance screen.
                // The preference is reset to "" and result code 95 is set before finishing.
                if ("0".equals(activity.preferences.getString("fromBalance", ""))) {
                    activity.preferences.edit().putString("fromBalance", "").commit();
                    Intent resultIntent = new Intent(activity, BalanceActivity.class);
                    activity.setResult(95, resultIntent);
                }
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String errorMessage) {
        // Closes the loading dialog on transport failure too, and the failure text follows
        // editMode just as flag 0 does.
        activity.loadingDialog.dismiss();
        if (activity.editMode) {
            ToastUtil.showToast(activity.context, "修改失败");
        } else {
            ToastUtil.showToast(activity.context, "添加失败");
        }
    }

}

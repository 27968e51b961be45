/*
 * Handles the server reply to a confirm-receipt request for one order. The reply is parsed into a
 * ResultBean. A flag of 1 shows a success toast and opens OrderEvaluationActivity for the same
 * order. Any other flag shows the server's own message, and a transport failure shows a generic
 * toast.
 */
package com.zendeza.derivative.fragment;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.activity.OrderEvaluationActivity;
import com.zendeza.derivative.info.ResultBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import response.HttpResponse2;
import app.dialog.ToastUtil;

class ConfirmReceiptCallback extends callback.HttpCallback<String> {
    final MyOrderItemFragment fragment;
    /**
     * This is the id passed on to the evaluation screen as the "orderId" extra.
     */
    private final String orderId;

    ConfirmReceiptCallback(MyOrderItemFragment fragment2, String orderId2) {
        fragment = fragment2;
        orderId = orderId2;
    }

    @Override
    public void onSuccess(HttpResponse2<String> responseInfo) {
        // Gson maps the body into ResultBean; only its flag and msg fields are read below.
        ResultBean bean = new com.google.gson.Gson().fromJson(responseInfo.result, ResultBean.class);
        LogUtil.logInfo("ooxx", responseInfo.result);
        if (1 == bean.flag) {
            ToastUtil.showToast(fragment.getActivity(), "确认收货成功");
            Intent intent = new Intent(fragment.getActivity(), OrderEvaluationActivity.class);
            intent.putExtra("orderId", orderId);
            fragment.startActivity(intent);
        } else
            ToastUtil.showToast(fragment.getActivity(), bean.msg);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtil.showToast(fragment.getActivity(), "请求失败");
    }
}

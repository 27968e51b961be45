/*
 * Handles the reply to a next-page order request. It appends new rows to the fragment's list and
 * notifies the adapter. When no new data arrives, it decrements the fragment's pageIndex so the
 * same page number is asked for again. Every path stops the refresh indicator.
 */
package com.zendeza.derivative.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.OrderListBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import response.HttpResponse2;
import app.dialog.ToastUtil;

class LoadMoreCallback extends callback.HttpCallback<String> {
    final MyOrderItemFragment fragment;

    LoadMoreCallback(MyOrderItemFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onSuccess(HttpResponse2<String> responseInfo) {
        if (null != fragment.dialog && fragment.dialog.isShowing())
            fragment.dialog.dismiss();
        String result = responseInfo.result.trim();
        LogUtil.logInfo("OrderItem", result);
        // An empty or unparseable body is treated like a failed page.
        OrderListBean bean;
        try {
            // Gson throws JsonParseException on malformed text and returns null for an empty body.
            // Both cases end in the null check below.
            bean = new com.google.gson.Gson().fromJson(result, OrderListBean.class);
        } catch (com.google.gson.JsonParseException e) {
            bean = null;
        }
        if (null == bean) {
            onFailure(null, null);
            return;
        }
        if (1 == bean.flag) {
            LogUtil.logInfo("ooxx", "大小" + bean.list.rows.size());
            if (bean.list.rows.size() > 0) {
                // If the last row of the reply has the same order_sn as the last order already
                // shown, the page repeats what is loaded. For example, "A100" matching "A100"
                // shows "no more" and appends nothing. Concatenating with "" lets two null numbers
                // compare equal as "null".
                if ((bean.list.rows.get(bean.list.rows.size() - 1).order_sn + "")
                        .equals(((OrderListBean.Rows) fragment.orders.get(fragment.orders.size() - 1)).order_sn + "")) {
                    fragment.pageIndex--;
                    ToastUtil.showToast(fragment.getActivity(), "没有更多了");
                    fragment.stopRefreshing();
                } else {
                    fragment.orders.addAll(bean.list.rows);
                    fragment.orderAdapter.notifyDataSetChanged();
                    fragment.stopRefreshing();
                }
            } else {
                // An empty page also rolls pageIndex back, just as a repeated page does.
                fragment.pageIndex--;
                fragment.stopRefreshing();
                ToastUtil.showToast(fragment.getActivity(), "没有更多了");
            }
        } else {
            fragment.pageIndex--;
            fragment.stopRefreshing();
            ToastUtil.showToast(fragment.getActivity(), "没有数据");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (null != fragment.dialog && fragment.dialog.isShowing())
            fragment.dialog.dismiss();
        // A failure rolls pageIndex back the same way as an empty page.
        fragment.pageIndex--;
        fragment.stopRefreshing();
        ToastUtil.showToast(fragment.getActivity(), "请求失败");
    }
}

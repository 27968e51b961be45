/*
 * Handles the reply to the first order-list request. When the reply has a flag of 1 and rows, it
 * replaces the fragment's order list and adapter, records the total count and the refresh time,
 * and shows the list. Otherwise it shows the empty layout. The body is first checked with
 * JSONObject for a "flag" key, and only then mapped with Gson into OrderListBean.
 */
package com.zendeza.derivative.fragment;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.OrderListBean;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;

class OrderListCallback extends callback.HttpCallback<String> {
    final MyOrderItemFragment fragment;

    OrderListCallback(MyOrderItemFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onSuccess(HttpResponse2<String> responseInfo) {
        if (null != fragment.dialog && fragment.dialog.isShowing())
            fragment.dialog.dismiss();
        String result = responseInfo.result.trim();
        LogUtil.logInfo("OrderItem", result);
        try {
            JSONObject o = new JSONObject(result);
            // A body without "flag" changes nothing on screen.
            if (o.has("flag")) {
                OrderListBean bean = new com.google.gson.Gson().fromJson(result, OrderListBean.class);
                if (1 == bean.flag) {
                    // needRefresh is set on every flag-1 reply, even when the list turns out
                    // empty.
                    fragment.needRefresh = true;
                    if (bean.list.rows.size() > 0) {
                        fragment.emptyOrderLayout.setVisibility(View.GONE);
                        fragment.listView.setVisibility(View.VISIBLE);
                        // The list is swapped rather than appended, so any pages loaded earlier
                        // are dropped here.
                        fragment.orders = bean.list.rows;
                        // OrderAdapter is an inner class of the fragment, so it is created through
                        // the fragment instance.
                        fragment.orderAdapter = fragment.new OrderAdapter(fragment.getActivity(), fragment.orders);
                        fragment.listView.setAdapter(fragment.orderAdapter);
                        // This total is kept on the fragment as totalCount.
                        fragment.totalCount = bean.list.total;
                        fragment.listView.setRefreshTime(TimeUtil.now());
                        fragment.stopRefreshing();
                    } else {
                        fragment.emptyOrderLayout.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    }
                } else {
                    fragment.emptyOrderLayout.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.GONE);
                    fragment.stopRefreshing();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On failure only the dialog and the refresh indicator are reset; the list shown before
        // stays as it is.
        if (null != fragment.dialog && fragment.dialog.isShowing())
            fragment.dialog.dismiss();
        fragment.stopRefreshing();
    }
}

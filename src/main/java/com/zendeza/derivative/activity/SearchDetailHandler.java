/*
 * Applies search results, posted as messages, to the search-detail screen. Every message first
 * closes the loading dialog; code 30 carries a SearchResultBean whose goods are appended to the
 * shared list, code 31 shows the no-network view and code 0 the empty message, each hiding the
 * other two views. Code 30 also creates or refreshes the price filter popup from the application's
 * paramRows.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendeza.derivative.adapter.GoodsAdapter;
import com.zendeza.derivative.info.SearchResultBean;
import com.zendeza.derivative.toolUtil.TimeUtil;
import com.zendeza.derivative.view.PriceFilterPopupWindow;

/**
 * Search detail handler.
 */
class SearchDetailHandler extends Handler {
    final SearchDetailActivity activity;

    /**
     * Instantiates a new Search detail handler.
     *
     * @param activity the activity
     */
    SearchDetailHandler(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 30:
                // The popup is built once and afterwards only given new options, and only while
                // paramRows is non-null.
                if (activity.application.paramRows != null) {
                    if (activity.screenPopup == null) {
                        activity.screenPopup = new PriceFilterPopupWindow(activity, activity.attrNames, activity.application.paramRows, activity.application.screenHeight);
                    } else {
                        activity.screenPopup.setOptions(activity.attrNames, activity.application.paramRows);
                    }
                }
                activity.dataContainer.setVisibility(View.VISIBLE);
                activity.emptyMessage.setVisibility(View.GONE);
                activity.noNetworkView.setVisibility(View.GONE);
                SearchResultBean result = (SearchResultBean) msg.obj;
                // With no goods list or a total of 0, the data container is still shown but
                // nothing is appended.
                if (result.goods_list != null && result.goods_list.total > 0) {
                    activity.goodsList.addAll(result.goods_list.rows);
                    // The adapter is created on the first result only; later pages reuse it and
                    // just notify a change.
                    if (activity.adapter == null) {
                        activity.adapter = new GoodsAdapter(activity, activity.goodsList);
                        activity.listView.setAdapter(activity.adapter);
                        activity.listView.setRefreshTime(TimeUtil.getCurrentTime());
                    } else {
                        if (activity.loadingMore == 1) {
                            // When loading more, the list jumps to the last row of the previous
                            // page: 20 old rows plus 10 new give size 30, so selection 30 - 1 - 10
                            // = 19.
                            activity.listView.setSelection(activity.goodsList.size() - 1 - result.goods_list.rows.size());
                        }
                        activity.adapter.notifyDataSetChanged();
                    }
                }

                break;
            case 31:
                activity.noNetworkView.setVisibility(View.VISIBLE);
                activity.dataContainer.setVisibility(View.GONE);
                activity.emptyMessage.setVisibility(View.GONE);
                break;
            case 0:
                activity.dataContainer.setVisibility(View.GONE);
                activity.emptyMessage.setVisibility(View.VISIBLE);
                activity.noNetworkView.setVisibility(View.GONE);
                break;
        }
    }
}

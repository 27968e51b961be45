/*
 * Main-thread handler for the recommendation grid result. It first dismisses the loading dialog if
 * one is showing. Then code 0 shows the no-data layout, code 1 shows the grid and builds it
 * through initComboGrid, and -1 shows a network error toast.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.dialog.ToastUtil;

class CommodityDetailHandler extends Handler {
    final CommodityDetialActivity activity;

    CommodityDetailHandler(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Dismissal happens before the switch, so every code, unknown ones included, ends the
        // loading state.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        switch (message.what) {
            case 0:
                this.activity.noDataLayout.setVisibility(View.VISIBLE);
                this.activity.recommendGrid.setVisibility(View.GONE);
                return;
            case 1:
                this.activity.noDataLayout.setVisibility(View.GONE);
                this.activity.recommendGrid.setVisibility(View.VISIBLE);
                // The layouts are switched before initComboGrid runs, so the grid is already
                // visible when it is filled.
                this.activity.initComboGrid();
                return;
            case -1:
                ToastUtil.showToast(this.activity.context, "网络出现错误,请检查您的网络");
                return;
            default:
                return;
        }
    }
}

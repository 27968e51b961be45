/*
 * Click listener on the share popup's cancel text that dismisses sharePopup, reaching the activity
 * through the CommodityDetailUiHandler that created it.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class CommodityShareDialogCancelListener implements View.OnClickListener {
    final CommodityDetailUiHandler handler;

    CommodityShareDialogCancelListener(CommodityDetailUiHandler commodityDetailUiHandler) {
        this.handler = commodityDetailUiHandler;
    }

    @Override
    public void onClick(View view) {
        this.handler.activity.sharePopup.dismiss();
    }
}

/*
 * Click listener that shares the one-cent share text to WeChat Moments, records is_shared, and
 * closes the popup.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

class CommodityWechatMomentsShareListener implements View.OnClickListener {
    final CommodityDetailUiHandler handler;

    CommodityWechatMomentsShareListener(CommodityDetailUiHandler commodityDetailUiHandler) {
        this.handler = commodityDetailUiHandler;
    }

    @Override
    public void onClick(View view) {
        // is_shared is stored as soon as the button is tapped, before shareToPlatform runs.
        this.handler.activity.appDataPrefs.edit().putBoolean("is_shared", true).commit();
        this.handler.activity.pennyShareText = this.handler.activity.pennyShareText.trim();
        // Splitting at "http" separates the text from the link; for example "Buy now httpABC"
        // gives "Buy now " and "ABC", and the second part is rebuilt as "httpABC". The text must
        // contain "http" or split[1] does not exist. Only the part up to a second "http" is kept.
        String[] split = this.handler.activity.pennyShareText.split("http");
        String str = split[0];
        String str2 = "http" + split[1];
        this.handler.activity.shareToPlatform(str, str2, WechatMoments.NAME);
        this.handler.activity.sharePopup.dismiss();
    }
}

/*
 * Worker thread that fetches the share text the one-cent offer requires and stores it in
 * pennyShareText. On flag "1" it sets the field and sends no message. On any other flag it sends
 * code 0 with the server msg to evaluationHandler. With no reply it sends code 0 with no obj.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import app.http.HttpUtil;

class CommodityPennyShareThread extends Thread {
    final CommodityDetialActivity activity;

    CommodityPennyShareThread(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void run() {
        List params = new ArrayList();
        StringBuffer urlBuffer = new StringBuffer();
        try {
            params.add(new BasicNameValuePair("goodsid", this.activity.goodsId));
            urlBuffer.append("http://mapi.store.example/").append("goods/goods/pennyShareUrl.do");
            String response = HttpUtil.postForm(urlBuffer.toString(), params);
            System.out.println("强制分享内容" + response);
            if (response != null) {
                JSONObject result = new JSONObject(response);
                if ("1".equals(result.getString("flag"))) {
                    // The WeChat share listeners later split this text at "http", so it is
                    // expected to contain a link.
                    this.activity.pennyShareText = result.getString("content");
                    return;
                }
                Message msg = Message.obtain();
                msg.obj = result.getString("msg");
                msg.what = 0;
                this.activity.evaluationHandler.sendMessage(msg);
                return;
            }
            Message msg = Message.obtain();
            msg.what = 0;
            this.activity.evaluationHandler.sendMessage(msg);
        } catch (Exception e) {
            // On an exception pennyShareText keeps its earlier value and no message is sent.
            e.getLocalizedMessage();
        }
    }
}

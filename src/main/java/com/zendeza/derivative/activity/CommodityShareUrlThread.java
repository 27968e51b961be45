/*
 * Worker thread that fetches the share content for the current goods and stores it in bundleText.
 * It then sends code 8, which opens ShareHelper with that content. With no reply it sends code 0
 * without any text.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import app.http.HttpUtil;

class CommodityShareUrlThread extends Thread {
    final CommodityDetialActivity activity;

    CommodityShareUrlThread(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void run() {
        List arrayList = new ArrayList();
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arrayList.add(new BasicNameValuePair("goodsid", this.activity.goodsId));
            stringBuffer.append("http://mapi.store.example/").append("goods/goods/shareUrl.do");
            String postForm = HttpUtil.postForm(stringBuffer.toString(), arrayList);
            if (postForm != null) {
                // bundleText is set before the message is sent, and the code 8 branch depends on
                // that. A reply without a content key throws, and then nothing is sent.
                this.activity.bundleText = new JSONObject(postForm).getString("content");
                Message obtain = Message.obtain();
                obtain.what = 8;
                this.activity.evaluationHandler.sendMessage(obtain);
                return;
            }
            Message obtain = Message.obtain();
            obtain.what = 0;
            this.activity.evaluationHandler.sendMessage(obtain);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }
}

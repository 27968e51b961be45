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
        List arrayList = new ArrayList();
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arrayList.add(new BasicNameValuePair("goodsid", this.activity.goodsId));
            stringBuffer.append("http://mapi.store.example/").append("goods/goods/pennyShareUrl.do");
            String postForm = HttpUtil.postForm(stringBuffer.toString(), arrayList);
            System.out.println("强制分享内容" + postForm);
            if (postForm != null) {
                JSONObject jSONObject = new JSONObject(postForm);
                if ("1".equals(jSONObject.getString("flag"))) {
                    this.activity.spareText = jSONObject.getString("content");
                    return;
                }
                Message obtain = Message.obtain();
                obtain.obj = jSONObject.getString("msg");
                obtain.what = 0;
                this.activity.evaluationHandler.sendMessage(obtain);
                return;
            }
            Message obtain2 = Message.obtain();
            obtain2.what = 0;
            this.activity.evaluationHandler.sendMessage(obtain2);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }
}

package com.zendeza.derivative.activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import app.http.HttpUtil;

class CommodityCollectRemoveThread extends Thread {
    final CommodityDetialActivity activity;

    CommodityCollectRemoveThread(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void run() {
        List arrayList = new ArrayList();
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arrayList.add(new BasicNameValuePair("goodsid", this.activity.goodsId));
            arrayList.add(new BasicNameValuePair("app_sessionid", this.activity.appDataPrefs.getString("session_Id", "")));
            stringBuffer.append("http://mapi.store.example/").append("goods/goodsCollect/del.do");
            String postForm = HttpUtil.postForm(stringBuffer.toString(), arrayList);
            System.out.println("=====我的测试收藏response我的测试=====" + postForm);
            if (postForm != null) {
                JSONObject jSONObject = new JSONObject(postForm);
                if ("1".equals(jSONObject.getString("flag"))) {
                    Message obtain = Message.obtain();
                    obtain.what = 4;
                    obtain.obj = jSONObject.getString("msg");
                    this.activity.evaluationHandler.sendMessage(obtain);
                    return;
                }
                Message obtain = Message.obtain();
                obtain.what = 0;
                obtain.obj = jSONObject.getString("msg");
                this.activity.evaluationHandler.sendMessage(obtain);
                return;
            }
            Message obtain2 = Message.obtain();
            obtain2.what = 0;
            obtain2.obj = "网络连接异常！";
            this.activity.evaluationHandler.sendMessage(obtain2);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }
}

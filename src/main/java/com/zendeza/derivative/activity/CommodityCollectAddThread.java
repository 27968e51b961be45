/*
 * Background thread that asks the server to add the activity's current goods to the user's
 * collection and reports the outcome to evaluationHandler. It posts a form with the goods id and
 * the stored session id, then parses the JSON reply. It always sends at most one Message: what 1
 * with the server msg when flag is "1", what 0 with the server msg for any other flag, or what 0
 * with a network error text when no reply came.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import app.http.HttpUtil;

class CommodityCollectAddThread extends Thread {
    final CommodityDetialActivity activity;

    CommodityCollectAddThread(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void run() {
        List params = new ArrayList();
        StringBuffer urlBuffer = new StringBuffer();
        try {
            params.add(new BasicNameValuePair("goodsid", this.activity.goodsId));
            // A missing session_Id preference is sent as an empty string, not left out.
            params.add(new BasicNameValuePair("app_sessionid", this.activity.appDataPrefs.getString("session_Id", "")));
            urlBuffer.append("http://mapi.store.example/").append("goods/goodsCollect/add.do");
            String response = HttpUtil.postForm(urlBuffer.toString(), params);
            System.out.println("=====我的测试收藏response我的测试=====" + response);
            if (response != null) {
                JSONObject result = new JSONObject(response);
                // 1 is the code CommodityDetailActionHandler treats as a successful collect; it
                // sets shou_cang and swaps the icon.
                if ("1".equals(result.getString("flag"))) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result.getString("msg");
                    this.activity.evaluationHandler.sendMessage(msg);
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = result.getString("msg");
                this.activity.evaluationHandler.sendMessage(msg);
                return;
            }
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = "网络连接异常！";
            this.activity.evaluationHandler.sendMessage(msg);
        } catch (Exception e) {
            // A JSON parse error or a missing flag or msg key ends up here, and then no message is
            // sent at all.
            e.getLocalizedMessage();
        }
    }
}

/*
 * Checks on a worker thread whether the logged-in user has a bound mobile number: it posts the
 * session id and writes the answer into the activity's phoneBound. A null response instead sends
 * message 0 with a network-error text to evaluationHandler.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import app.http.HttpUtil;

class PhoneBindingThread extends Thread {
    final CommodityDetialActivity activity;

    PhoneBindingThread(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void run() {
        List arrayList = new ArrayList();
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arrayList.add(new BasicNameValuePair("app_sessionid", this.activity.appDataPrefs.getString("session_Id", "")));
            stringBuffer.append("http://mapi.store.example/").append("user/home/isHasBindMobile.do");
            String postForm = HttpUtil.postForm(stringBuffer.toString(), arrayList);
            if (postForm != null) {
                // phoneBound becomes true only when flag equals the string "1"; any other flag
                // sets it to false.
                this.activity.phoneBound = "1".equals(new JSONObject(postForm).getString("flag"));
                return;
            }
            Message obtain = Message.obtain();
            obtain.what = 0;
            obtain.obj = "网络连接异常！";
            this.activity.evaluationHandler.sendMessage(obtain);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }
}

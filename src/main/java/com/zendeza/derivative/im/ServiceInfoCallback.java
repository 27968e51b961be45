/*
 * Handles the service-info response requested by the phone button, and re-enables the button in
 * both outcomes. When the JSON has flag "1" and a phone field, it shows a dialog offering to call
 * that number.
 */
package com.zendeza.derivative.im;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.toolUtil.DialogUtil;
import com.zendeza.derivative.toolUtil.LogUtil;

import callback.HttpCallback;
import response.HttpResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceInfoCallback extends HttpCallback<String> {
    final ConversationActivity activity;

    ServiceInfoCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final HttpResponse2<String> responseInfo) {
        activity.phoneButton.setClickable(true);
        try {
            String result = responseInfo.result;
            JSONObject root = new JSONObject(result);
            if (root.has("flag")) {
                // The flag is compared as the string "1". Other flags only log the raw body, and a
                // body without flag does nothing. Malformed JSON is caught and only printed.
                if ("1".equals(root.getString("flag"))) {
                    if (root.has("phone")) {
                        String csPhone = root.getString("phone");
                        DialogUtil.showCallDialog(activity, csPhone, "是否拨打客服电话？");
                    }
                } else {
                    LogUtil.logInfo("yao_im", "result:" + result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.phoneButton.setClickable(true);
    }
}

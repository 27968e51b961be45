/*
 * Sends the service-phone response to the page's handler as a message whose code is the response
 * flag and whose obj is the phone number.
 */
package app.account;

import android.os.Message;

import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

class ServicePhoneCallback extends HttpCallback<String> {
    final SettingFragment owner;

    ServicePhoneCallback(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        String result = response.result;
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("flag")) {
                // If flag is absent, pendingCount keeps its earlier value and that value is sent
                // as the code.
                owner.pendingCount = object.getInt("flag");
            }
            if (object.has("phone")) {
                owner.sessionId = object.getString("phone");
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
            // Any parse failure becomes code -1, which the handler treats as a network error.
            owner.pendingCount = -1;
        }
        // The flag doubles as the handler's message code
        Message msg = Message.obtain();
        msg.what = owner.pendingCount;
        msg.obj = owner.sessionId;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        // A failed request bypasses the handler and closes the dialog and toasts here directly.
        owner.dismissLoading();
        ToastUtil.showToast(owner.context, "客服电话获取失败,请重试...");
    }
}

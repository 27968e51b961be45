/*
 * Turns result codes sent to the settings page's handler into UI actions. Codes -1 and 0 close the
 * loading dialog and show an error toast, 1 closes it and opens the dialer with the phone number
 * carried in obj, 20 shows a downloaded avatar bitmap, and 34952 logs the user out.
 * ServicePhoneCallback sends its response flag as the code, AvatarDownloadThread sends 20 and
 * BalanceCallback sends 34952; any other code is ignored.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;
import com.zendeza.derivative.activity.LoginActivity;
import com.zendeza.derivative.toolUtil.LogUtil;

class AddressHandler extends Handler {
    final SettingFragment owner;

    AddressHandler(SettingFragment settingFragment) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // messages sent from AvatarDownloadThread's worker are handled there, not on the worker.
        super();
        this.owner = settingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                ToastUtil.showToast(owner.context, "网络异常,请设置网络...");
                return;
            case 0:
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                ToastUtil.showToast(owner.context, "客服电话获取失败,请重试...");
                return;
            case 1:
                String tel = (String) msg.obj;
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                // ACTION_DIAL only opens the dialer with the number filled in; with tel = "123"
                // the URI becomes tel:123.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                owner.context.startActivity(intent);
                return;
            case 20:
                owner.avatarView.setImageBitmap((Bitmap) msg.obj);
                LogUtil.logInfo("userInfo", "登录过后保存头像到本地");
                return;
            case 34952:
                // Session no longer valid: wipe stored login data and go back to the login screen
                SharedPreferences appPrefs = owner.context.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
                // commit() writes synchronously, so every stored login value is gone before
                // LoginActivity is started below.
                appPrefs.edit().clear().commit();
                owner.context.getSharedPreferences("cn_sharesdk_weibodb_QQ_2", Context.MODE_PRIVATE).edit().clear().commit();
                SharedPreferences wechatPrefs = owner.context.getSharedPreferences("cn_sharesdk_weibodb_Wechat_1", Context.MODE_PRIVATE);
                wechatPrefs.edit().clear().commit();
                owner.context.getSharedPreferences("cn_sharesdk_weibodb_SinaWeibo_1", Context.MODE_PRIVATE).edit().clear().commit();
                owner.getApplication().userStore.clearUser();
                Intent loginIntent = new Intent(owner.context, LoginActivity.class);
                owner.context.startActivity(loginIntent);
                return;
            default:
                return;
        }
    }
}

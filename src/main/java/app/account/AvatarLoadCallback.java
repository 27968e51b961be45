/*
 * After a successful session check, requests the account balance, then shows the locally stored
 * head bitmap if one exists and otherwise downloads the avatar on a background thread; a failed
 * check does nothing.
 */
package app.account;

import android.text.TextUtils;

import app.session.SessionChecker;
import com.zendeza.derivative.toolUtil.BitmapUtil;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;

class AvatarLoadCallback implements SessionChecker.SessionCallback {
    final SettingFragment owner;

    AvatarLoadCallback(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override
    public void onSuccess() {
        owner.requestAccountMoney();
        if (BitmapUtil.getTempHeadBitmap(owner.context) != null) {
            owner.avatarView.setImageBitmap(BitmapUtil.getTempHeadBitmap(owner.context));
            LogUtil.logInfo("fromDb", "我的界面从本地获取头像");
        } else if (!TextUtils.isEmpty(owner.phone) && NetworkUtil.isNetworkAvailable(owner.context) && owner.userInfo != null) {
            String avatarUrl = owner.appPrefs.getString("member_avatar", "http://img.shop.example/chk.php?path=");
            new AvatarDownloadThread(this, avatarUrl).start();
        }
    }

    @Override
    public void onFailure() {
    }
}

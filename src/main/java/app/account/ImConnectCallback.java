/*
 * Records the outcome of the IM connection attempt in the application's imConnected flag;
 * owner.owner reaches the settings page through the ImLoginCallback that created this listener.
 */
package app.account;

import app.session.RongConnector;
import com.zendeza.derivative.toolUtil.LogUtil;

class ImConnectCallback implements RongConnector.ConnectListener {
    final ImLoginCallback owner;

    ImConnectCallback(ImLoginCallback imLoginCallback) {
        this.owner = imLoginCallback;
    }

    @Override
    public void onSuccess() {
        LogUtil.logInfo("im_xx", "登录界面，融云连接成功");
        owner.owner.getApplication().imConnected = true;
    }

    @Override
    public void onFailure() {
        LogUtil.logInfo("im_xx", "登录界面，融云连接失败");
        owner.owner.getApplication().imConnected = false;
    }
}

/*
 * Connection result listener that logs under the tag im_xx and stores success or failure in the
 * application's imConnected flag. Each outcome overwrites any earlier value, so the flag reflects
 * the last attempt.
 */
package com.zendeza.derivative.activity;

import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.session.RongConnector;

class CommodityImLoginListener implements RongConnector.ConnectListener {
    final CommodityImLoginCallback parent;
    /**
     * The application whose imConnected flag receives the connection result.
     */
    private final DerivativeApplication application;

    CommodityImLoginListener(CommodityImLoginCallback commodityImLoginCallback, DerivativeApplication derivativeApplication) {
        this.parent = commodityImLoginCallback;
        this.application = derivativeApplication;
    }

    @Override
    public void onSuccess() {
        LogUtil.logInfo("im_xx", "登录界面，融云连接成功");
        this.application.imConnected = true;
    }

    @Override
    public void onFailure() {
        LogUtil.logInfo("im_xx", "登录界面，融云连接失败");
        this.application.imConnected = false;
    }
}

/*
 * Records the outcome of the IM connection opened after a token is obtained: success sets the
 * imConnected flag to true and failure sets it to false, each with a log line. The flag lives on
 * the application object, so it outlasts this activity.
 */
package com.zendeza.derivative.activity;

import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.session.RongConnector;

/**
 * Im connect callback.
 */
class ImConnectCallback implements RongConnector.ConnectListener {
    final ImLoginResultListener listener;
    private final DerivativeApplication application;

    /**
     * Instantiates a new Im connect callback.
     *
     * @param listener    the listener
     * @param application the application
     */
    ImConnectCallback(ImLoginResultListener listener, DerivativeApplication application) {
        this.listener = listener;
        this.application = application;
    }

    @Override
    public void onSuccess() {
        LogUtil.logInfo("im_xx", "设置中心界面，融云连接成功");
        application.imConnected = true;
    }

    @Override
    public void onFailure() {
        LogUtil.logInfo("im_xx", "设置中心界面，融云连接失败");
        application.imConnected = false;
    }
}

/*
 * Second step of the IM login begun from the settings screen: once a token arrives, a connection
 * is opened with it through RongConnector, passing an ImConnectCallback that records the result;
 * if no token can be obtained, imConnected is set to false straight away.
 */
package com.zendeza.derivative.activity;

import com.zendeza.derivative.DerivativeApplication;

import app.session.RongConnector;

/**
 * Im login result listener.
 * 登录监听
 */
class ImLoginResultListener implements RongConnector.TokenListener {
    final SettingCenterActivity activity;

    /**
     * Instantiates a new Im login result listener.
     *
     * @param activity the activity
     */
    ImLoginResultListener(SettingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        final DerivativeApplication application = (DerivativeApplication) activity.getApplication();
        RongConnector.connectWithListener(token, activity, application, new ImConnectCallback(ImLoginResultListener.this, application));
    }

    @Override
    public void onFailure() {
        DerivativeApplication application = (DerivativeApplication) activity.getApplication();
        application.imConnected = false;
    }
}

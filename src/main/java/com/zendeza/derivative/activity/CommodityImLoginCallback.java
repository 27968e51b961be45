/*
 * Token callback for the instant messaging login. With a token it connects through RongConnector
 * and hands over a CommodityImLoginListener that records the result. On failure it marks the
 * application as not connected. imConnected lives on DerivativeApplication, so every screen reads
 * the same flag.
 */
package com.zendeza.derivative.activity;

import com.zendeza.derivative.DerivativeApplication;

import app.session.RongConnector;

class CommodityImLoginCallback implements RongConnector.TokenListener {
    final CommodityDetialActivity activity;

    CommodityImLoginCallback(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void onToken(String str) {
        DerivativeApplication derivativeApplication = (DerivativeApplication) this.activity.getApplication();
        // The same application instance goes to the listener so that it can set imConnected when
        // the connection finishes.
        RongConnector.connectWithListener(str, this.activity, derivativeApplication, new CommodityImLoginListener(this, derivativeApplication));
    }

    @Override
    public void onFailure() {
        ((DerivativeApplication) this.activity.getApplication()).imConnected = false;
    }
}

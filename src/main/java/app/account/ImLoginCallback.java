/*
 * Once an IM token arrives, connects with it and lets ImConnectCallback record the outcome; if no
 * token is obtained, imConnected is set to false at once.
 */
package app.account;

import app.session.RongConnector;

class ImLoginCallback implements RongConnector.TokenListener {
    final SettingFragment owner;

    ImLoginCallback(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override
    public void onToken(String rongToken) {
        RongConnector.connectWithListener(rongToken, owner.context, owner.getApplication(), new ImConnectCallback(this));
    }

    @Override
    public void onFailure() {
        owner.getApplication().imConnected = false;
    }
}

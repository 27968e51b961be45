/*
 * Receives the session check started by the order plugin. When the check passes, it clears the
 * login flag and opens the order list marked as coming from IM, with the result routed to
 * OrderProvider.onActivityResult. When it fails, it only sets ConversationActivity.goingToLogin.
 */
package com.zendeza.derivative.im;

import android.content.Intent;

import com.zendeza.derivative.activity.MyOrderActivity2;

import app.session.SessionChecker;

class OrderPluginListener implements SessionChecker.SessionCallback {
    final OrderProvider provider;

    OrderPluginListener(OrderProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess() {
        ConversationActivity.goingToLogin = false;
        Intent intent = new Intent(provider.getContext(), MyOrderActivity2.class);
        intent.putExtra("isFromIM", "1");
        // orderRequestCode must match the check in OrderProvider.onActivityResult, or the chosen
        // order is never sent.
        provider.startActivityForResult(intent, provider.orderRequestCode);
    }

    @Override
    public void onFailure() {
        ConversationActivity.goingToLogin = true;
    }
}

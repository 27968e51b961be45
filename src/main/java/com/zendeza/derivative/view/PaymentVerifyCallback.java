package com.zendeza.derivative.view;

import app.session.SessionChecker.SessionCallback;

/**
 * After the session check, dealType "1" first checks on a new thread that a phone is bound; any
 * other value adds to the cart.
 */
class PaymentVerifyCallback implements SessionCallback {
    final AddCartDialog owner;

    PaymentVerifyCallback(AddCartDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        if ("1".equals(owner.dealType)) {
            owner.new BindCheckThread().start();
        } else {
            owner.addToCart();
        }
    }

    @Override
    public void onFailure() {
        // A failed session check only closes the dialog.
        owner.dismiss();
    }
}

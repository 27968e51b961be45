/*
 * Copies the buyer phone field into the activity's buyerPhoneInput on every edit, which
 * BalanceHandler later checks and passes to the pay screen.
 */
package com.zendeza.derivative.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 电话
 */
class BuyerPhoneWatcher implements TextWatcher {

    final BalanceActivity.OrderAdapter adapter;
    private final EditText phoneInput;

    BuyerPhoneWatcher(BalanceActivity.OrderAdapter adapter, EditText phoneInput) {
        super();
        this.adapter = adapter;
        this.phoneInput = phoneInput;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Reads the EditText rather than s, and both callbacks store the whole text, so
        // buyerPhoneInput matches the field after any change.
        adapter.outer.buyerPhoneInput = phoneInput.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.outer.buyerPhoneInput = phoneInput.getText().toString();
    }

}

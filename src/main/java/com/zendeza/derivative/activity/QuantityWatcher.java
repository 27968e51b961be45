/*
 * Keeps the activity's minNum in step with a quantity input while it is typed in.
 */
package com.zendeza.derivative.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class QuantityWatcher implements TextWatcher {

    final BalanceActivity activity;
    private final EditText text;

    QuantityWatcher(BalanceActivity activity, EditText text) {
        super();
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // An empty field falls back to buyNum, so clearing the box sets minNum to the last count
        // loaded; any other text must be a whole number or parseInt throws.
        if (!"".equals(text.getText().toString())) {
            activity.minNum = Integer.parseInt(text.getText().toString());
        } else {
            activity.minNum = Integer.parseInt(activity.buyNum);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same rule runs after the edit settles, so minNum ends up matching the field's final
        // text.
        if (!"".equals(text.getText().toString())) {
            activity.minNum = Integer.parseInt(text.getText().toString());
        } else {
            activity.minNum = Integer.parseInt(activity.buyNum);
        }

    }

}

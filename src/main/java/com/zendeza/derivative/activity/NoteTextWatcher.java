/*
 * Copies the order-note field into the activity's payMessage on each edit, so payMessage holds the
 * field's current text.
 */
package com.zendeza.derivative.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class NoteTextWatcher implements TextWatcher {

    final BalanceActivity.OrderAdapter adapter;
    private final EditText noteInput;

    NoteTextWatcher(BalanceActivity.OrderAdapter adapter, EditText noteInput) {
        super();
        this.adapter = adapter;
        this.noteInput = noteInput;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Both onTextChanged and afterTextChanged copy the whole field, so the last write of an
        // edit is the settled text.
        adapter.outer.payMessage = noteInput.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.outer.payMessage = noteInput.getText().toString();
    }

}

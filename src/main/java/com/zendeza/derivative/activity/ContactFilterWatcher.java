/*
 * Feeds each edit of the contact search box into the activity's filter: every text change passes
 * the whole current text to filterData, reaching the activity through the handler that attached
 * this watcher, while the before and after hooks do nothing.
 */
package com.zendeza.derivative.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Contact filter watcher.
 */
class ContactFilterWatcher implements TextWatcher {
    final ContactListHandler handler;

    /**
     * Instantiates a new Contact filter watcher.
     *
     * @param handler the handler
     */
    ContactFilterWatcher(ContactListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        handler.activity.filterData(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

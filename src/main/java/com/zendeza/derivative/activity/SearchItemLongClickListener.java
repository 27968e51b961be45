package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Search item long click listener.
 */
class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchActivity activity;

    /**
     * Instantiates a new Search item long click listener.
     *
     * @param activity the activity
     */
    SearchItemLongClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning false leaves the long press unconsumed, so a normal click can still fire after it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        return false;

    }
}

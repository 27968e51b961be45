/*
 * Sends any click on the view it is attached to through to the owning XListView's loadMore.
 */
package com.zendeza.derivative.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final XListView owner;

    LoadMoreClickListener(XListView list) {
        owner = list;
    }

    @Override
    public void onClick( View v ) {
        owner.loadMore();
    }
}

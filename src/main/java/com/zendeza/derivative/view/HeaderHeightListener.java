/*
 * Records the height of the XListView header from the first global layout pass, then unregisters
 * itself so it runs only once.
 */
package com.zendeza.derivative.view;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView owner;

    HeaderHeightListener(XListView listView) {
        owner = listView;
    }

    @Override
    public void onGlobalLayout() {
        // getHeight returns 0 until the view has been laid out, which is why the read waits for
        // this callback.
        owner.headerHeight = owner.headerView.getHeight();
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}

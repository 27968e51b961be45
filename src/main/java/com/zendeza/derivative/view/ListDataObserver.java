/*
 * Reacts to adapter changes for a HorizontalListView. A content change sets the owner's
 * dataChanged flag under the owner's lock. An invalidation resets the view. Both cases then redraw
 * and request a new layout.
 */
package com.zendeza.derivative.view;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {

    final HorizontalListView owner;

    ListDataObserver(HorizontalListView o) {
        owner = o;
    }

    @Override
    public void onChanged() {
        synchronized (owner) {
            owner.dataChanged = true;
        }
        owner.invalidate();
        owner.requestLayout();
    }

    @Override
    public void onInvalidated() {
        // reset runs before the redraw and layout requests, so those passes see the cleared state.
        owner.reset();

        owner.invalidate();
        owner.requestLayout();
    }

}

/*
 * Calls MatrixImageView.onLayoutReady just before the first draw after it is registered, by which
 * time the view has its size. It then removes itself so it runs only once.
 */
package com.zendeza.derivative.view;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {
    final MatrixImageView owner;

    LayoutReadyListener(MatrixImageView imgView) {
        owner = imgView;
    }

    @Override
    public boolean onPreDraw() {
        owner.onLayoutReady();
        owner.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}

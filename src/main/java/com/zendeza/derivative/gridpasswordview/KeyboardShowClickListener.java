/*
 * Passes a click on the registered view to the grid password view's showKeyboard, so tapping it
 * brings up the keyboard.
 */
package com.zendeza.derivative.gridpasswordview;

import android.view.View;

class KeyboardShowClickListener implements View.OnClickListener {

    final GridPasswordView view;

    KeyboardShowClickListener(GridPasswordView gridPasswordView) {
        view = gridPasswordView;
    }

    @Override
    public void onClick(View v) {
        view.showKeyboard();
    }
}

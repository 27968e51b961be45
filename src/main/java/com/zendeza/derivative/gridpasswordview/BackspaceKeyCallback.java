/*
 * Handles a backspace on the grid password view by clearing its last filled slot and that slot's
 * text view.
 */
package com.zendeza.derivative.gridpasswordview;

import com.zendeza.derivative.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

class BackspaceKeyCallback implements ImeDelBugFixedEditText.OnDelKeyListener {
    final GridPasswordView view;

    BackspaceKeyCallback(GridPasswordView gridPasswordView) {
        view = gridPasswordView;
    }

    @Override
    public void onDelKeyPressed() {

        // Walks back from the last slot, blanking empty slots' views on the way; the first
        // non-null slot is nulled and the loop stops. E.g. ["1","2",null] becomes ["1",null,null].
        for (int i = view.passwordArray.length - 1; i >= 0; i--) {
            if (view.passwordArray[i] != null) {
                view.passwordArray[i] = null;
                view.textViews[i].setText(null);
                view.updateDisplay();
                break;
            } else {
                view.textViews[i].setText(null);
            }

        }

    }
}

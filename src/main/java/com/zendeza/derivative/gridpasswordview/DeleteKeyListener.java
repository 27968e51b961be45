/*
 * Turns a delete key-down into the grid view's backspace callback and reports it consumed. Every
 * other key event returns false and is left to default handling.
 */
package com.zendeza.derivative.gridpasswordview;

import android.view.KeyEvent;
import android.view.View;

class DeleteKeyListener implements View.OnKeyListener {
    final GridPasswordView view;

    DeleteKeyListener(GridPasswordView gridPasswordView) {
        view =  gridPasswordView;
    }           @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean consumed = false;

        // Only ACTION_DOWN counts, so the matching key-up does not clear a second slot.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL){
                // 回传点击了backspace删除键盘
                view.backspaceCallback.onDelKeyPressed();

                consumed = true;
            }
        }

        return consumed;
    }
}

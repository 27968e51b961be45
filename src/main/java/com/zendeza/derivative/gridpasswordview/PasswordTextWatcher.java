/*
 * Feeds typing in the hidden edit text into the grid password view's slots. A one-character text
 * fills slot 0. At two characters, the new second character goes into the first empty slot, or is
 * dropped if every slot is full. The edit text is then reset to slot 0's value.
 */
package com.zendeza.derivative.gridpasswordview;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final GridPasswordView view;

    PasswordTextWatcher(GridPasswordView gridPasswordView) {
        view = gridPasswordView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            String str = null;
            if ((str = s.toString()).length() == 1) {
                view.passwordArray[0] = str;
                view.updateDisplay();
            } else if (str.length() == 2) {
                String afterStr = str.substring(1);

                for (int i = 0; i < view.passwordArray.length; i++) {
                    if (view.passwordArray[i] == null) {
                        view.passwordArray[i] = afterStr;
                        view.textViews[i].setText(afterStr);
                        view.updateDisplay();
                        break;
                    }
                }

                // Detached around setText so that resetting the text does not re-enter
                // onTextChanged.
                view.editText.removeTextChangedListener(this);
                view.editText.setText(view.passwordArray[0]);
                // Puts the caret after the single kept character.
                view.editText.setSelection(1);
                view.editText.addTextChangedListener(this);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

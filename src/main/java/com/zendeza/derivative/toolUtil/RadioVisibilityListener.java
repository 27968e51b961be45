/*
 * Keeps the free-text reason field visible only while the "other" radio button is the checked one
 * in its group.
 */
package com.zendeza.derivative.toolUtil;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioVisibilityListener implements RadioGroup.OnCheckedChangeListener {
    private final RadioButton otherReasonButton;
    private final EditText otherReasonEdit;

    RadioVisibilityListener(RadioButton otherButton, EditText otherEdit) {
        this.otherReasonButton = otherButton;
        this.otherReasonEdit = otherEdit;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The test compares view ids, so every other id hides the field, including -1, which
        // RadioGroup reports when the selection is cleared.
        if (checkedId == otherReasonButton.getId()) {
            otherReasonEdit.setVisibility(View.VISIBLE);
        } else {
            otherReasonEdit.setVisibility(View.GONE);
        }
    }
}

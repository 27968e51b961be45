/*
 * Mirrors an evaluation row's text field into its EvaluationInfo on every edit, so evaText is
 * current whenever the activity reads it.
 */
package com.zendeza.derivative.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zendeza.derivative.info.EvaluationInfo;

class EvaluationTextWatcher implements TextWatcher {
    final OrderEvaluationActivity.EvaluationAdapter host;
    private final EvaluationInfo evaluation;
    private final EditText editText;

    EvaluationTextWatcher(OrderEvaluationActivity.EvaluationAdapter host, 
            EvaluationInfo evaluation, EditText editText) {
        this.host = host;
        this.evaluation = evaluation;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Reads the whole field from editText rather than the changed span s, so the stored text
        // is complete after inserts, deletes and pastes.
        evaluation.evaText = editText.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Supplies a session-check callback for the evaluation activity whose success and failure methods
 * both return without doing anything.
 */
package com.zendeza.derivative.activity;

import app.session.SessionChecker;

class EvaluationCallbackStub implements SessionChecker.SessionCallback {
    final OrderEvaluationActivity activity;

    EvaluationCallbackStub(OrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}

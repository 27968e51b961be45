/*
 * Keeps a row's five star boxes in a set pattern after a tap and turns that pattern into a score
 * string on the evaluation, showing the shared select-all icon as unselected whenever a score is
 * set.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.CheckBox;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.EvaluationInfo;

class EvaluationStarClickListener implements View.OnClickListener {
    final OrderEvaluationActivity.EvaluationAdapter host;
    private final CheckBox checkFirst;
    private final CheckBox checkSecond;
    private final CheckBox checkThird;
    private final CheckBox checkFourth;
    private final CheckBox checkFifth;
    private final EvaluationInfo evaluation;

    EvaluationStarClickListener(OrderEvaluationActivity.EvaluationAdapter host, 
            CheckBox checkFirst, CheckBox checkSecond, CheckBox checkThird, CheckBox checkFourth, 
            CheckBox checkFifth, EvaluationInfo evaluation) {
        this.host = host;
        this.checkFirst = checkFirst;
        this.checkSecond = checkSecond;
        this.checkThird = checkThird;
        this.checkFourth = checkFourth;
        this.checkFifth = checkFifth;
        this.evaluation = evaluation;
    }

    @Override
    public void onClick(View v) {
        // A score is only set when boxes one to three are checked and four is not: an unchecked
        // fifth box gives "3", a checked fifth box gives "4".
        if(checkFirst.isChecked() && checkSecond.isChecked() && checkThird.isChecked()
                && !checkFourth.isChecked()) {
            if(!checkFifth.isChecked()) {
                checkFifth.setChecked(false);
                host.outer.allSelectView.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
                evaluation.evaStart = "3";
            }else {
                checkSecond.setChecked(true);
                checkThird.setChecked(true);
                checkFifth.setChecked(true);
                host.outer.allSelectView.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
                evaluation.evaStart = "4";
            }
        }else {
            // Any other pattern just forces the fifth box checked and leaves evaStart and the icon
            // as they were.
            checkFifth.setChecked(true);
        }
    }
}

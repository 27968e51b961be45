/*
 * Reacts to the select-all box on an evaluation row by switching the shared select-all icon, the
 * stored "eva_all_sec" preference and the publish button label, and by setting the row's score as
 * a string.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.CheckBox;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.EvaluationInfo;

class EvaluationAllClickListener implements View.OnClickListener {
    final OrderEvaluationActivity.EvaluationAdapter host;
    private final CheckBox checkAll;
    private final EvaluationInfo evaluation;
    private final CheckBox checkOne;
    private final CheckBox checkTwo;
    private final CheckBox checkThree;

    EvaluationAllClickListener(OrderEvaluationActivity.EvaluationAdapter host, 
            CheckBox checkAll, EvaluationInfo evaluation, CheckBox checkOne, 
            CheckBox checkTwo, CheckBox checkThree) {
        this.host = host;
        this.checkAll = checkAll;
        this.evaluation = evaluation;
        this.checkOne = checkOne;
        this.checkTwo = checkTwo;
        this.checkThree = checkThree;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled when onClick runs, so isChecked gives the new state;
        // unchecking drops the score to "4" without clearing the three boxes.
        if(!checkAll.isChecked()) {
            host.outer.allSelectView.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
            host.outer.prefs.edit().putBoolean("eva_all_sec", false).commit();
            host.outer.publishView.setText("发表评论");
            evaluation.evaStart = "4";
        }else {
            host.outer.allSelectView.setBackgroundResource(R.drawable.qrdd_xuanzhongduihao);
            // commit writes the preference synchronously before the label changes.
            host.outer.prefs.edit().putBoolean("eva_all_sec", true).commit();
            host.outer.publishView.setText("一键好评");
            // Checking all three boxes alongside the score "5" keeps the row consistent with the
            // one-tap positive rating.
            checkOne.setChecked(true);
            checkTwo.setChecked(true);
            checkThree.setChecked(true);
            checkAll.setChecked(true);
            evaluation.evaStart = "5";
        }
    }
}

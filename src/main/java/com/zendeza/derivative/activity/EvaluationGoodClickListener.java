/*
 * Click handler for the "good" checkbox of one evaluation row. It reads all five checkboxes of
 * that row, sets the default box and writes a rating code into the row's EvaluationInfo. It also
 * resets the activity's select-all view background.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.CheckBox;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.EvaluationInfo;

class EvaluationGoodClickListener implements View.OnClickListener {
	/*set clickListener for 'good' checkBox in every list item*/
	final OrderEvaluationActivity.EvaluationAdapter adapter;

	private final CheckBox goodCheck;

	private final CheckBox mediumCheck;

	private final CheckBox badCheck;

	private final CheckBox neutralCheck;

	private final CheckBox defaultCheck;

	private final EvaluationInfo evaluation;

	EvaluationGoodClickListener(OrderEvaluationActivity.EvaluationAdapter evaluationAdapter,
								CheckBox good, CheckBox medium,
								CheckBox bad, CheckBox neutral, CheckBox def,
								EvaluationInfo evaluation) {
		this.adapter = evaluationAdapter;
		this.goodCheck = good;
		this.mediumCheck = medium;
		this.badCheck = bad;
		this.neutralCheck = neutral;
		this.defaultCheck = def;
		this.evaluation = evaluation;
	}

	@Override
	public void onClick(View v) {
		// Unless good is checked and medium, bad and neutral are all unchecked, the only effect is
		// checking the default box; evaStart is left as it was.
		if (!(goodCheck.isChecked() &&
				!(mediumCheck.isChecked() || badCheck.isChecked() ||
						neutralCheck.isChecked()))) {
			defaultCheck.setChecked(true);
		} else if (defaultCheck.isChecked()) {
			// Good alone with the default box checked: the default box stays checked and the
			// rating becomes "2".
			defaultCheck.setChecked(true);
			evaluation.evaStart = "2";
			adapter.activity.allSelectView.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
		} else {
			// Good alone with the default box unchecked: it stays unchecked and the rating becomes
			// "1".
			defaultCheck.setChecked(false);
			adapter.activity.allSelectView.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
			evaluation.evaStart = "1";
		}
	}
}

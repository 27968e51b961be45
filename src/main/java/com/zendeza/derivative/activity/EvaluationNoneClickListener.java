/*
 * Click handler for the "none" checkbox of one evaluation row. In every branch it leaves the
 * default box checked and sets the row's rating code to "1", and it clears the other four boxes
 * when any of them was on.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.CheckBox;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.EvaluationInfo;

class EvaluationNoneClickListener implements View.OnClickListener {
	/*set clickListener for 'none' checkBox in every list item*/
	final OrderEvaluationActivity.EvaluationAdapter adapter;

	private final CheckBox goodCheck;

	private final CheckBox mediumCheck;

	private final CheckBox badCheck;

	private final CheckBox neutralCheck;

	private final CheckBox defaultCheck;

	private final EvaluationInfo evaluation;

	EvaluationNoneClickListener(OrderEvaluationActivity.EvaluationAdapter evaluationAdapter,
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
		// Any of good, medium, bad or neutral being checked clears all four and resets the
		// select-all background.
		if (goodCheck.isChecked() || mediumCheck.isChecked() ||
				badCheck.isChecked() || neutralCheck.isChecked()) {
			defaultCheck.setChecked(true);
			goodCheck.setChecked(false);
			mediumCheck.setChecked(false);
			badCheck.setChecked(false);
			neutralCheck.setChecked(false);
			adapter.activity.allSelectView.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
			evaluation.evaStart = "1";
		} else if (!defaultCheck.isChecked()) {
			defaultCheck.setChecked(true);
			evaluation.evaStart = "1";
		} else {
			// Nothing else checked and the default box already on: the select-all background is
			// also reset.
			defaultCheck.setChecked(true);
			evaluation.evaStart = "1";
			adapter.activity.allSelectView.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
		}
	}
}

/*
 * Fills the rating and review section of GroupBuyingItemActivity from the evaluation reply. When
 * flag is 1, Gson maps the whole body onto TuanEvaBean. Its staticData gives the average score,
 * and its list gives the total count and the review rows shown in EvaluationAdapter.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.TuanEvaBean;
import com.zendeza.derivative.toolUtil.ListViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class GroupBuyingEvaluationCallback extends HttpCallback<String> {
	final GroupBuyingItemActivity activity;

	GroupBuyingEvaluationCallback(GroupBuyingItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {

		try {
			String evjson = response.result;
			JSONObject json = new JSONObject(evjson);
			if (json.has("flag")) {
				long flag = json.getLong("flag");
				if (1 == flag) {
					Gson gson = new Gson();
					TuanEvaBean evaBean = gson.fromJson(evjson, TuanEvaBean.class);

					// Without staticData, both rating bars and the score text keep their previous
					// values.
					if (evaBean.staticData != null) {
						activity.firstRatingBar.setRating(evaBean.staticData.average);
						activity.secondRatingBar.setRating(evaBean.staticData.average);
						activity.evaluationStartNumText.setText(evaBean.staticData.average + "分");
					}

					// evaBean.list is read without a check, so a reply with flag 1 must carry a
					// list object.
					activity.evaluationNumText.setText(evaBean.list.total + "人评价");

					activity.seeAllEvaluationText.setText("查看全部" + evaBean.list.total + "条评价");

					// A total of 0 hides the label, the list, the see-all text and the layout.
					// Otherwise they are shown, and a total of 12, for example, makes the label
					// end in (12).
					if (0 == evaBean.list.total) {

						activity.userEvaluationText.setVisibility(View.GONE);

						activity.evaluationListView.setVisibility(View.GONE);

						activity.seeAllEvaluationText.setVisibility(View.GONE);

						activity.userEvaluationLayout.setVisibility(View.GONE);

					} else {

						activity.userEvaluationLayout.setVisibility(View.VISIBLE);

						activity.userEvaluationText.setVisibility(View.VISIBLE);

						activity.evaluationListView.setVisibility(View.VISIBLE);

						activity.seeAllEvaluationText.setVisibility(View.VISIBLE);

						activity.userEvaluationText.setText("网友点评(" + evaBean.list.total + ")");

						activity.evaluationListView.setAdapter(activity.new EvaluationAdapter(evaBean.list.rows));

						ListViewUtil.fixListViewHeight(activity.evaluationListView);

					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(HttpException exception, String msg) {

	}

}

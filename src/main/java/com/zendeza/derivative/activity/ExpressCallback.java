/*
 * Handles the courier-company list response for the refund detail screen. On success it parses the
 * JSON with Gson, and when flag is 1 it shows a single-choice dialog of company names. Taps in
 * that dialog are handled by ExpressChoiceListener. Failures and JSON errors show nothing to the
 * user.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.ExpressBean;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

import com.zendeza.derivative.toolUtil.LogUtil;

class ExpressCallback extends HttpCallback<String> {
	final RefundDetailActivity activity;
	
	ExpressCallback( RefundDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(HttpResponse2<String> info) {
		try {
			String resultStr = info.result;
			JSONObject objectResult = new JSONObject(resultStr);
			// Both keys must be present before Gson parsing; otherwise the response is silently
			// ignored.
			if (objectResult.has("flag") && objectResult.has("list")) {
				Gson gson = new Gson();
				ExpressBean bean = gson.fromJson(resultStr, ExpressBean.class);
				if (1 == bean.flag) {
					// Names are joined with a trailing comma and then split, so rows "A" and "B"
					// give "A,B," and then {"A","B"}, because String.split drops trailing empty
					// strings.
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < bean.list.rows.size(); i++) {
						builder.append(bean.list.rows.get(i).e_name + ",");
					}
					LogUtil.logInfo("Express", builder.toString());
					String tempArray[] = builder.toString().split(",");
					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
					dialog.setTitle("请选择快递公司");
					// Item 0 is shown checked, but wlNameText and expressId change only when the
					// user taps an item.
					dialog.setSingleChoiceItems(tempArray, 0, new ExpressChoiceListener(this, tempArray, bean));
					dialog.show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(HttpException e, String msg) {
	}
	
}

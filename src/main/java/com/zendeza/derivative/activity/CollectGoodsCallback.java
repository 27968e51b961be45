/*
 * Handles the server reply to the add-to-favourites request started by CollectGoodsLoginCallback.
 * It reports the outcome with a toast chosen by the JSON flag field.
 */
package com.zendeza.derivative.activity;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ToastUtil;
import response.HttpResponse2;
import callback.HttpCallback;

class CollectGoodsCallback extends HttpCallback<String> {
	final CollectGoodsLoginCallback collectLoginCallback;

	CollectGoodsCallback(CollectGoodsLoginCallback collectGoodsLoginCallback) {
		this.collectLoginCallback = collectGoodsLoginCallback;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		try {
			String collectjson = response.result;
			LogUtil.logInfo("GroupBuy", "result:" + collectjson);

			JSONObject json = new JSONObject(collectjson);
			if (json.has("flag")) {
				long flag = json.getLong("flag");
				// Flag 1 shows a fixed success toast. Any other flag keeps the collected
				// background on the button and shows the server's msg when one is present.
				if (1 == flag) {
					ToastUtil.showToast(collectLoginCallback.activity, "收藏成功");
				} else {
					collectLoginCallback.activity.collectButton.setBackgroundResource(R.drawable.tuan_yishoucang);
					if (json.has("msg")) {
						String msg = json.getString("msg");
						ToastUtil.showToast(collectLoginCallback.activity, msg);
					}

				}

			}

		} catch (JSONException e) {
			// Malformed JSON is only printed, so the button keeps whatever background it already
			// had.
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(HttpException exception, String msg) {

	}

}

/*
 * Handles the share-content reply. Flag 1 with a content field opens the share UI through
 * ShareHelper with that text.
 */
package com.zendeza.derivative.activity;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.toolUtil.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ToastUtil;
import response.HttpResponse2;
import callback.HttpCallback;

class ShareContentCallback extends HttpCallback<String> {
	final GroupBuyingItemActivity activity;

	ShareContentCallback(GroupBuyingItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		try {
			String res = response.result;

			JSONObject json = new JSONObject(res);
			// The failure toast appears only when flag is missing. A flag other than 1, or flag 1
			// without content, does nothing.
			if (json.has("flag")) {
				long flag = json.getLong("flag");
				if (1 == flag) {
					if (json.has("content")) {
						String content = json.getString("content");
						ShareHelper.showShare(activity, content);
					}
				}
			} else {
				ToastUtil.showToast(activity, "获取分享内容失败");

			}

		} catch (JSONException e) {
			// Malformed JSON is only printed and shows no toast.
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(HttpException exception, String msg) {

	}

}

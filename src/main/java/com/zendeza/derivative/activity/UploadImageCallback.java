/*
 * Handles the server reply for one uploaded photo. The placeholder is hidden and the bitmap is
 * shown in the current photo view before the JSON reply is checked, so a reply with flag other
 * than 1 still shows the picture and only logs bean.msg. When flag is 1, the returned img_path is
 * stored in activity.picPaths under a slot worked out from the view's resource id name.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.view.View;

import response.HttpResponse2;
import callback.HttpCallback;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.toolUtil.LogUtil;

class UploadImageCallback extends HttpCallback<String> {

	private final Bitmap bitmap;

	final BackGoodsActivity activity;

	UploadImageCallback(BackGoodsActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		activity.pendingImageView.setVisibility(View.GONE);
		activity.currentPhotoView.setVisibility(View.VISIBLE);
		activity.currentPhotoView.setImageBitmap(bitmap);
		OrderEvaluationActivity.ImgPathBean bean = new Gson().fromJson(
				response.result, OrderEvaluationActivity.ImgPathBean.class);
		if (1 == bean.flag) {
			LogUtil.logInfo("bean.img_path", bean.img_path);

			String pppps = activity.currentPhotoView.getResources()
					.getResourceName(activity.currentPhotoView.getId());
			String ppp = pppps.substring(pppps.indexOf("/") + 1);
			LogUtil.logInfo("pppp", ppp + ":::" + ppp);
			// The slot is the last character of the id's entry name, minus one. An id named photo3
			// gives "photo3", then 3, then key 2. A name that does not end in a digit throws
			// NumberFormatException.
			int ppppppp = Integer.parseInt(ppp.substring(ppp.length() - 1,
					ppp.length()));
			activity.picPaths.put(ppppppp - 1, bean.img_path);
		} else {
			LogUtil.logInfo("bean.img_path", bean.msg);
		}
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {

	}
}

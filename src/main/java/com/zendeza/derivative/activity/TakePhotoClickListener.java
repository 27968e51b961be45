/*
 * When clicked, asks BackGoodsActivity to open the camera and then closes the same upload choice
 * dialog that the gallery listener closes.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class TakePhotoClickListener implements View.OnClickListener {
	final BackGoodsActivity activity;

	TakePhotoClickListener(BackGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LogUtil.logInfo("UploadImg", "");

		activity.openCamera();

		activity.uploadDialog.dismiss();
	}
}

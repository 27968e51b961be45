/*
 * Handles the avatar upload request for the personal centre screen. On success it closes the
 * loading dialog, shows the uploaded bitmap and removes the temporary image file.
 */
package com.zendeza.derivative.activity;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.toolUtil.LogUtil;

import callback.HttpCallback;
import response.HttpResponse2;

class UploadImageCallback3 extends HttpCallback<String> {
	/*callback used in upload user's avatar*/
	final PersonalCenterActivity activity;

	UploadImageCallback3(PersonalCenterActivity c) {
		this.activity = c;
	}

	@Override
	public void onStart() {
		// Start and progress events only pass through to the base callback.
		super.onStart();

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(HttpResponse2<String> responseInfo) {
		activity.hideLoadingDialog();
		// The avatar view shows the bitmap the activity already holds, not data from the response.
		activity.iv_tx.setImageBitmap(activity.bitmap);
		// isUploadingAvatar is set to true after a successful upload.
		activity.isUploadingAvatar = true;
		LogUtil.logInfo("UploadImg", "success>>>>" + responseInfo.result);
		// fileUri is checked for null first; the temp file is deleted only when one was recorded,
		// and the log line is written only when delete succeeds.
		if (activity.fileUri != null){
			if (activity.fileUri.delete()){
				LogUtil.logInfo("USER", "deleteTemp");
			}
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		// A failed upload only logs the error text.
		LogUtil.logInfo("UploadImg", "error>>>>" + s);
	}
}

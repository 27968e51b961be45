/*
 * Opens the system image picker for choosing an avatar from the gallery.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class PickImageClickListener3 implements View.OnClickListener {
	/*handle avatar image*/
	final PersonalCenterActivity activity;

	PickImageClickListener3(PersonalCenterActivity c) {
		this.activity = c;
	}

	@Override
	public void onClick(View v) {
		LogUtil.logInfo("UploadImg", "pic相册");
		Intent intent2 = new Intent(Intent.ACTION_PICK);
		intent2.setType("image/*");
		// Request code 2 marks gallery results; the camera uses 1.
		activity.startActivityForResult(intent2, 2);
	}
}

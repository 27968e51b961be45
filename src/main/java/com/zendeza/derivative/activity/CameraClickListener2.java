/*
 * Opens the system camera when the avatar camera option is tapped. It starts the camera with
 * request code 1, and when storage is mounted it tells the camera to write the photo to
 * temp_photo.jpg in external storage.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

import java.io.File;

class CameraClickListener2 implements View.OnClickListener {
	/*deal with avatar image*/
	final PersonalCenterActivity activity;

	CameraClickListener2(PersonalCenterActivity c) {
		this.activity = c;
	}

	@Override
	public void onClick(View v) {
		LogUtil.logInfo("UploadImg", "camera相机");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (activity.isSdCardMounted()) {
			// Without mounted storage no output file is set, so the camera result comes back
			// without this file path.
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp_photo.jpg")));
		}
		// Request code 1 marks camera results; the gallery picker uses 2.
		activity.startActivityForResult(intent, 1);
	}
}

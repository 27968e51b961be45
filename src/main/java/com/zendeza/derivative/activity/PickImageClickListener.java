/*
 * When clicked, opens the system picker for any image type with ACTION_PICK and then closes
 * BackGoodsActivity's upload choice dialog.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class PickImageClickListener implements View.OnClickListener {
	final BackGoodsActivity activity;

	PickImageClickListener(BackGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LogUtil.logInfo("UploadImg", "");
		Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
		pickImageIntent.setType("image/*");
		// Request code 2 must match the code that BackGoodsActivity's onActivityResult checks for
		// a picked image.
		activity.startActivityForResult(pickImageIntent, 2);

		activity.uploadDialog.dismiss();
	}
}

/*
 * Upload-dialog option that logs the choice, starts the activity's camera capture and then closes
 * the upload dialog.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class CameraClickListener implements View.OnClickListener {
    final BackMoneyActivity activity;

    CameraClickListener(BackMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LogUtil.logInfo("UploadImg","camera相机");
        activity.openCamera();
        activity.uploadDialog.dismiss();
    }
}

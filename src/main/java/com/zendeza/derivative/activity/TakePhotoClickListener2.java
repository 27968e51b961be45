/*
 * Starts the camera through the evaluation activity and then closes the image chooser dialog, the
 * same dialog the gallery option dismisses.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class TakePhotoClickListener2 implements View.OnClickListener {
    final OrderEvaluationActivity activity;

    TakePhotoClickListener2(OrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("UploadImg", "camera相机");
        activity.startCamera();
        activity.imageChooserDialog.dismiss();
    }
}

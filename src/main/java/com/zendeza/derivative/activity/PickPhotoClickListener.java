/*
 * Launches the system picker for any image type and then closes the chooser dialog; the chosen
 * image comes back to the evaluation activity under request code 2.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class PickPhotoClickListener implements View.OnClickListener {
    final OrderEvaluationActivity activity;

    PickPhotoClickListener(OrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfo("UploadImg", "pic相册");
        Intent i = new Intent(
                Intent.ACTION_PICK);
        i.setType("image/*");
        activity.startActivityForResult(i, 2);
        activity.imageChooserDialog.dismiss();
    }
}

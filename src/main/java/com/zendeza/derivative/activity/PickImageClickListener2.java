/*
 * Upload-dialog option that logs the choice, opens the system picker for any image type with
 * request code 2 and closes the upload dialog. The picked image comes back through the activity's
 * onActivityResult.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.toolUtil.LogUtil;

class PickImageClickListener2 implements View.OnClickListener {
    final BackMoneyActivity activity;

    PickImageClickListener2(BackMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LogUtil.logInfo("UploadImg","pic相册");
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        activity.startActivityForResult(pickIntent, 2);
        activity.uploadDialog.dismiss();
    }
}

package com.zendeza.derivative.activity;

import android.content.DialogInterface;
import android.view.View;

import app.dialog.ToastUtil;

/**
 * Clear data confirm listener.
 */
class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final SettingCenterActivity activity;

    /**
     * Instantiates a new Clear data confirm listener.
     *
     * @param activity the activity
     */
    ClearDataConfirmListener(SettingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearCache();
        // The size label is hidden rather than set to zero.
        activity.cacheSizeTextView.setVisibility(View.GONE);
        ToastUtil.showToast(activity.getApplicationContext(), "清除成功");
    }
}

package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.R;
import com.zendeza.derivative.service.UpdateService;

/**
 * Update dialog confirm listener.
 */
class UpdateDialogConfirmListener implements View.OnClickListener {
    final UpdateResultHandler parent;
    private final String url;
    private final Dialog dialog;

    /**
     * Instantiates a new Update dialog confirm listener.
     *
     * @param parent the parent
     * @param url    the url
     * @param dialog the dialog
     */
    UpdateDialogConfirmListener(UpdateResultHandler parent, String url, Dialog dialog) {
        this.parent = parent;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.activity.context, UpdateService.class);
        // The service gets the action string plus download url and target file name.
        intent.setAction("com.zendeza.update");
        // 下载地址
        intent.putExtra("url", url);
        // The file is named from the app name resource with ".apk", e.g. "App.apk".
        intent.putExtra("fileName", parent.activity.context.getResources().getString(R.string.app_name) + ".apk");
        parent.activity.context.startService(intent);
        dialog.dismiss();
    }
}

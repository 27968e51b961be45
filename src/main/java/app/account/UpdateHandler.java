/*
 * Receives update-check results as Messages whose data Bundle carries result, info, url and msg,
 * and handles them on the looper of the thread that created the handler. Result 1 records the time
 * in HomePage's prefs and shows a custom dialog whose cancel and update views use
 * DismissClickListener and UpdateClickListener. Result 404 shows msg as a toast, and any other
 * value only closes the loading dialog.
 */
package app.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendeza.derivative.R;
import app.dialog.ToastUtil;

class UpdateHandler extends Handler {
    final HomePage owner;

    UpdateHandler(HomePage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int wl = bundle.getInt("result");
        String msgString = bundle.getString("info");
        // The loading dialog is closed first, whatever the result code.
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        switch (wl) {
            case 1:
                long time = System.currentTimeMillis();
                // The time is saved under save_updata_time only when an update is offered; commit
                // writes it synchronously.
                owner.prefs.edit().putLong("save_updata_time", time).commit();
                String url = bundle.getString("url");
                View view = LayoutInflater.from(owner.context).inflate(
                        R.layout.updata_dialog_view, null);
                Dialog updataDialog = new AlertDialog.Builder(owner.context).create();
                // show() comes before setContentView because AlertDialog installs its own layout
                // when first shown, which would replace a view set earlier. The findViewById calls
                // below rely on this view being in place.
                updataDialog.show();
                updataDialog.getWindow().setContentView(view);
                TextView infoText = (TextView) updataDialog
                        .findViewById(R.id.updata_dialog_view_textview);
                infoText.setText(msgString);
                TextView cancelTv = (TextView) updataDialog
                        .findViewById(R.id.updata_dialog_view_cancel);
                cancelTv.setOnClickListener(new DismissClickListener(this, updataDialog));
                TextView updataTv = (TextView) updataDialog
                        .findViewById(R.id.updata_dialog_view_updata);
                updataTv.setOnClickListener(new UpdateClickListener(this, url,
                        updataDialog));
                break;

            case 404:
                String msg0 = bundle.getString("msg");
                ToastUtil.showToast(owner.context, msg0);
                break;
            default:
                break;
        }
    }

}

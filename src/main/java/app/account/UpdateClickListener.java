/*
 * Starts UpdateService with the update action, the URL and a file name made from the app_name
 * string plus ".apk", then closes the update dialog.
 */
package app.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zendeza.derivative.R;
import com.zendeza.derivative.service.UpdateService;

class UpdateClickListener implements OnClickListener {
    final UpdateHandler owner;

    private final String url;

    private final Dialog dialog;

    UpdateClickListener(UpdateHandler owner, String url2, Dialog updataDialog) {
        super();
        this.owner = owner;
        url=url2;
        dialog=updataDialog;
    }

    @Override
    public void onClick(View view) {

        // The context is reached through UpdateHandler's owning HomePage.
        Intent intent = new Intent(owner.owner.context, UpdateService.class);
        intent.setAction("com.zendeza.update");
        intent.putExtra("url", url);
        intent.putExtra("fileName", owner.owner.context.getResources().getString(
                R.string.app_name)
                + ".apk");
        owner.owner.context.startService(intent);
        dialog.dismiss();
    }

}

/*
 * Click listener that closes the owning AboutUsActivity by finishing it whenever the view it is
 * attached to is clicked.
 */
package com.zendeza.derivative.activity;

import android.view.View;

class AboutUsCloseListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsCloseListener(AboutUsActivity aboutUsActivity) {
        this.activity = aboutUsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

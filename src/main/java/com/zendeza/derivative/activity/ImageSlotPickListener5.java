/*
 * Stores the tapped view's tag, which must be an ImageView, as the preview and the tapped view as
 * the current image, then opens the chooser; ImageUploadCallback later fills them.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.ImageView;

class ImageSlotPickListener5 implements View.OnClickListener {
    final OrderEvaluationActivity.EvaluationAdapter host;

    ImageSlotPickListener5(OrderEvaluationActivity.EvaluationAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.outer.ivPreview = (ImageView) v.getTag();
        host.outer.ivCurrentImage = (ImageView) v;
        host.outer.showImageChooser();
    }
}

/*
 * Records the tapped view's ImageView tag as the preview and the tapped view as the current image
 * before opening the chooser, because ImageUploadCallback later writes into both.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.ImageView;

/**
 * 发送评论时的上传图片
 *
 */
class ImageSlotPickListener implements View.OnClickListener {
    final OrderEvaluationActivity.EvaluationAdapter host;

    ImageSlotPickListener(OrderEvaluationActivity.EvaluationAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.outer.ivPreview = (ImageView) v.getTag();
        host.outer.ivCurrentImage = (ImageView) v;
        host.outer.showImageChooser();
    }
}

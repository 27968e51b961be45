/*
 * Clears the third image slot of one evaluation row: the tap blanks the stored path under key 2
 * and swaps the shown image for its placeholder.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.ImageView;

class ImageClearListener2 implements View.OnClickListener {
    final OrderEvaluationActivity.EvaluationAdapter host;
    private final ImageView slotView;
    private final ImageView imageView;
    private final ImageView placeholderView;

    ImageClearListener2(OrderEvaluationActivity.EvaluationAdapter host, 
            ImageView slotView, ImageView imageView, ImageView placeholderView) {
        this.host = host;
        this.slotView = slotView;
        this.imageView = imageView;
        this.placeholderView = placeholderView;
    }

    @Override
    public void onClick(View v) {
        // slotView's tag must be an Integer row index into evaluations; key 2 pairs with slot 3
        // because uploads store at i - 1, and put keeps the key with an empty string.
        host.outer.evaluations.get((Integer) slotView.getTag()).imgMaps.put(2, "");
        imageView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
    }
}

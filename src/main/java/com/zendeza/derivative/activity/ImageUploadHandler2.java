/*
 * Runs the two steps of preparing an evaluation image on the main thread: what 10 hands the picked
 * Uri to a BitmapLoadThread, and what 11 takes the decoded bitmap, closes the processing dialog
 * and starts the upload.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class ImageUploadHandler2 extends Handler {
    final OrderEvaluationActivity activity;

    ImageUploadHandler2(OrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Uri uri = (Uri) msg.obj;
                new BitmapLoadThread(this, uri).start();
                break;
            case 11:
                activity.dismissProcessingDialog();
                Bitmap bm = (Bitmap) msg.obj;
                OrderEvaluationActivity.startImageUpload(activity, bm);
                break;
        }
    }
}

/*
 * Decodes the image behind a Uri off the UI thread, then posts whatever BitmapLoadUtil returns as
 * message code 11, which ImageUploadHandler2 treats as a loaded bitmap to upload.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import com.zendeza.derivative.toolUtil.BitmapLoadUtil;

class BitmapLoadThread extends Thread {
    final ImageUploadHandler2 handler;
    private final Uri uri;

    BitmapLoadThread(ImageUploadHandler2 handler, Uri uri) {
        this.handler = handler;
        this.uri = uri;
    }

    @Override
    public void run() {
        Bitmap bm = BitmapLoadUtil.loadBitmap(handler.activity, uri);
        Message msg = Message.obtain();
        msg.what = 11;
        msg.obj = bm;
        handler.activity.imageHandler.sendMessage(msg);
    }
}

/*
 * Background thread that decodes a bitmap from a Uri with BitmapLoadUtil and sends it to the
 * activity's imageHandler as message 11.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import com.zendeza.derivative.toolUtil.BitmapLoadUtil;

/**
 * Loader线程类
 */
class ImageLoadThread extends Thread {
    final ImageUploadHandler loader;
    private final Uri uri;

    ImageLoadThread(ImageUploadHandler loader, Uri uri) {
        this.loader = loader;
        this.uri = uri;
    }

    @Override
    public void run() {
        // The bitmap is sent as msg.obj without a check, so the handler gets whatever loadBitmap
        // returned.
        Bitmap bitmap = BitmapLoadUtil.loadBitmap(loader.activity, uri);
        Message message = Message.obtain();
        message.what = 11;
        message.obj = bitmap;
        loader.activity.imageHandler.sendMessage(message);
    }
}

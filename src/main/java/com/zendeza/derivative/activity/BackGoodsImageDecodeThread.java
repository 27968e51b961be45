/*
 * Loads a Bitmap from a Uri off the main thread, then posts it as what 11 to the activity's
 * imageHandler, which dismisses the processing dialog and uploads it.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import com.zendeza.derivative.toolUtil.BitmapLoadUtil;

class BackGoodsImageDecodeThread extends Thread {
	final BackGoodsImageHandler handler;
	private final Uri uri;

	BackGoodsImageDecodeThread(BackGoodsImageHandler handler, Uri uri) {
		this.handler = handler;
		this.uri = uri;
	}

	@Override
	public void run() {
		Bitmap bitmap = BitmapLoadUtil.loadBitmap(handler.activity, uri);
		Message message = Message.obtain();
		message.what = 11;
		message.obj = bitmap;
		handler.activity.imageHandler.sendMessage(message);
	}

}

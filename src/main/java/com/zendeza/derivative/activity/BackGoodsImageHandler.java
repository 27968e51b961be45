/*
 * Runs a two-step image pipeline on the main thread. A message with what 10 carries a Uri and
 * starts a decode thread. That thread answers with what 11 and the Bitmap, which dismisses the
 * processing dialog and uploads the image.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class BackGoodsImageHandler extends Handler {
	final BackGoodsActivity activity;

	BackGoodsImageHandler(BackGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			// 图片解析
			Uri uri = (Uri) msg.obj;
			new BackGoodsImageDecodeThread(this, uri).start();
			break;
		case 11:
			activity.dismissProcessingDialog();
			Bitmap bitmap = (Bitmap) msg.obj;
			activity.uploadBitmap(bitmap);
			break;
		}
	}
}

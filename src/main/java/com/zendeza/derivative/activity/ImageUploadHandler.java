/*
 * Runs BackMoneyActivity's image upload in two steps. A what of 10 carries a Uri and starts an
 * ImageLoadThread on a separate thread, passing it this handler. A what of 11 carries a Bitmap; it
 * closes the processing dialog and passes the bitmap to uploadImage.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class ImageUploadHandler extends Handler {

		final BackMoneyActivity activity;

		ImageUploadHandler(BackMoneyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				Uri uri = (Uri) msg.obj;
				Thread loadImageThread = new ImageLoadThread(this, uri);
				loadImageThread.start();
				break;
			case 11:
				activity.dismissProcessingDialog();
				Bitmap bitmap = (Bitmap) msg.obj;
				activity.uploadImage(bitmap);
				break;
			}
		}
	}

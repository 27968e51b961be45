/*
 * Background thread that downloads the bitmap at activity.avatarUrl and posts it to the activity's
 * handler with what 40.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

import com.zendeza.derivative.toolUtil.BitmapLoader;

class PhotoLoader extends Thread {
	final PersonalCenterActivity activity;
	
	PhotoLoader( PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = Message.obtain() ;
		message.what = 40 ;
		// There is no empty check here; the URL is passed to BitmapLoader as it is.
		message.obj = BitmapLoader.load(activity.avatarUrl) ;
		activity.handler.sendMessage(message);
	}
	
}

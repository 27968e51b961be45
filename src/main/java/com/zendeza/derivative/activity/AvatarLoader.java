/*
 * Background thread that downloads the user's avatar bitmap and posts it to the personal center
 * activity's handler as a message with what 50; when the avatar address is null or empty it sends
 * nothing.
 */
package com.zendeza.derivative.activity;

import android.os.Message;
import android.text.TextUtils;

import com.zendeza.derivative.info.UserInfo;
import com.zendeza.derivative.toolUtil.BitmapLoader;

class AvatarLoader extends Thread {
	private final UserInfo info;
	final PersonalCenterActivity activity;
	
	AvatarLoader( PersonalCenterActivity activity, UserInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(info._avatar)) {
			Message message = Message.obtain();
			message.what = 50;
			// The download runs on this worker thread, and whatever BitmapLoader.load returns is
			// passed unchanged in obj.
			message.obj = BitmapLoader.load(info._avatar);
			activity.handler.sendMessage(message);
		}
	}
	
}

/*
 * Main-thread handler for the personal centre screen. It refreshes the nickname and gender views,
 * persists profile fields, and saves and shows new avatar bitmaps.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zendeza.derivative.toolUtil.BitmapUtil;
import com.zendeza.derivative.toolUtil.LogUtil;

class PersonalCenterHandler extends Handler {
	/** updates avatar and user info views*/
	final PersonalCenterActivity activity;

	PersonalCenterHandler(PersonalCenterActivity c) {
		this.activity = c;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 60:
				// Message 60 expects userName, gender and avatarUrl to be set on the activity
				// before it is posted.
				LogUtil.logInfo("SESSION", activity.userName + activity.gender + activity.avatarUrl);

				activity.tv_nickname.setText(activity.userName);
				activity.tv_gender.setText(activity.gender);

				// The three updates write the profile into userStore so later screens read the
				// same values.
				activity.userStore.updateAvatar(activity.avatarUrl);
				activity.userStore.updateNickname(activity.userName);
				activity.userStore.updateGender(activity.gender);
				break;
			case 40:
				// 把图片展示给用户
				Bitmap bitmap1 = (Bitmap) msg.obj;
				BitmapUtil.saveBitmap(activity, "temphead.jpg", bitmap1);
				activity.iv_tx.setImageBitmap(bitmap1);
				break;
			case 50:
				Bitmap bitmap = (Bitmap) msg.obj;
				BitmapUtil.saveBitmap(activity, "temphead.jpg", bitmap);
				activity.iv_tx.setImageBitmap(bitmap);
				break;
			default:
				break;
		}

	}

}

/*
 * Completes login after registration. Message 333 carries a comma-separated user record, which is
 * written to preferences and the application, saved with the current time and synced. The user is
 * then sent either to RecommendFriendActivity or to MainActivity, and this screen closes.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zendeza.derivative.MainActivity;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;

class RegisterResultHandler extends Handler {
	final RegisterActivity activity;
	
	RegisterResultHandler(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		
			case 333:
				String userString = (String) msg.obj;
				// Fields are read by position: 0 session id, 1 phone, 2 avatar, and 3 and 4 passed
				// on to saveUserInfo. "s,p,a,x,y" fills all five, and a record with fewer fields
				// throws ArrayIndexOutOfBoundsException.
				String[] userInfo = userString.split(",");
				
				activity.application.locked = true;
				// Each key is written by its own edit and commit.
				activity.preferences.edit().putString("phone_Str", userInfo[1]).commit();
				
				activity.preferences.edit().putString("session_Id", userInfo[0]).commit();
				//用户头像信息
				activity.preferences.edit().putString("member_avatar", userInfo[2]).commit();
				
				activity.application.extraText = userInfo[0];
				
				activity.saveUserInfo(userInfo[1],userInfo[3],userInfo[4],userInfo[2],userInfo[0],null,null,TimeUtil.getCurrentTime());
				
				activity.syncUserInfo(activity.preferences);
				
				// A "1" here is the value InviteCallbackImpl stores; resetting it to "0" makes the
				// redirect happen only once.
				if("1".equals(activity.preferences.getString("invite_login", ""))) {
					activity.preferences.edit().putString("invite_login", "0").commit();
					Intent intent2 = new Intent(activity.context, RecommendFriendActivity.class);
					activity.startActivity(intent2);
					activity.finish();
					return;
				}
				
				Intent intent = new Intent(activity.context, MainActivity.class);
				activity.startActivity(intent);
				LogUtil.logInfo("ResigerTest", "跳转到首页");
				activity.finish();
				break;
		
		}
	}
	
}

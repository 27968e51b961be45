/*
 * Parses the profile response requested by the splash screen. When the response is valid, it
 * stores the avatar URL, nickname and gender through DbManager. Missing fields or a body that is
 * not JSON leave the stored profile untouched.
 */
package com.zendeza.derivative;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.toolUtil.EventTracker;
import com.zendeza.derivative.toolUtil.UrlUtil;

import app.database.DbManager;

import response.HttpResponse2;
import callback.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends HttpCallback<String> {
	final SprainActivity sprainActivity;
	private final DbManager userStore;

	UserInfoCallback(SprainActivity sprainActivity, DbManager dbManager) {
		this.sprainActivity = sprainActivity;
	    this.userStore = dbManager;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
	    try {
	        String data = response.result;
	        JSONObject jsonObject = new JSONObject(data);
	        // The flag must exist and equal 1; otherwise, or when user is absent, nothing is
	        // saved.
	        if (jsonObject.has("flag") && 1 == jsonObject.getLong("flag")) {
	            if (jsonObject.has("user")) {
	                JSONObject user = jsonObject.getJSONObject("user");
	                // All four keys must be present or nothing is saved. member_name is required,
	                // yet member_truename is the value stored as the nickname.
	                if (user.has("member_sex") && user.has("member_name")
	                        && user.has("member_truename")
	                        && user.has("member_avatar")) {
	                    // The raw member_avatar value goes through UrlUtil.buildImageUrl before it
	                    // is stored.
	                    String avatar = UrlUtil.buildImageUrl(user.getString("member_avatar"));
	                    String name = user.getString("member_truename");
	                    userStore.updateAvatar(avatar);
	                    userStore.updateNickname(name);
	                    String sex = user.getString("member_sex");
	                    // 2为女，1为男，其余为保密
	                    if ("2".equals(sex)) {
	                        sex = "女";
	                    } else if ("1".equals(sex)) {
	                        sex = "男";
	                    } else {
	                        sex = "保密";
	                    }
	                    // Any gender code other than "1" or "2", such as "0", is stored as the
	                    // third label.
	                    userStore.updateGender(sex);
	                    EventTracker.logInfo("Spain", name + "---" + avatar + "---" + sex);
	                }
	            }
	        }
	    } catch (JSONException e) {
	        // A body that is not valid JSON, or a flag that is not numeric, is only printed here.
	        e.printStackTrace();
	    }
	}

	/**
	 * A failed request does nothing, so the previously stored profile stays.
	 */
	@Override
	public void onFailure(HttpException e, String s2) {}
}

/*
 * Splash screen. onCreate clears the external cache when it is over 40 MB, requests the user
 * profile when a session exists, fetches a Rong IM token through SprainLoginCallback, and posts a
 * message to SplashHandler with a 2000 ms delay. SplashHandler ignores the message code and opens
 * GuideActivity on first run or MainActivity otherwise, then finishes this screen; the profile and
 * IM work may complete after that.
 */
package com.zendeza.derivative;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.zendeza.derivative.toolUtil.BitmapUtil;
import com.zendeza.derivative.toolUtil.EventTracker;
import com.zendeza.derivative.toolUtil.FileSizeUtil;

import app.database.DbManager;
import app.session.RongConnector;

import core.HttpRequest;
import request.Request;

import java.io.File;

public class SprainActivity extends Activity {
	/**
	 * Package-private so that SplashHandler can read isFirst from it.
	 */
	SharedPreferences preferences;

	private Handler handler = new SplashHandler(this);

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sprain);
		preferences = getSharedPreferences("app_data_store",
				Context.MODE_PRIVATE);
		// 缓存清理调用，当用户进入APP时查看是否需要清理缓存
		clearCacheIfFull();
		// 调用接口获取用户基本信息
		loadUserProfile();
		// 获取融云Token并连接
		RongConnector.fetchToken(preferences, this, new SprainLoginCallback(this));
		// 延迟后处理页面跳转
		handler.sendEmptyMessageDelayed(100, 2000);
	}

	private void clearCacheIfFull() {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				String filePath = getExternalCacheDir().getAbsolutePath() + "/";
				String filesSize = FileSizeUtil.getFileSizeFormatted(filePath);
				EventTracker.logInfo("deleteCache", "filesSize:" + filesSize);
				// 判断如果文件缓存大小超过40M就删除文件夹自动清除
				if (filesSize.contains("MB") && filesSize.length() != 2) {
					long cache = Long.parseLong(filesSize.substring(0, filesSize.indexOf(".")));
					EventTracker.logInfo("deleteCache", "cache:" + cache);
					if (cache > 40) {
						File managedir = new File(filePath);
						BitmapUtil.deleteRecursively(managedir);
						EventTracker.logInfo("deleteCache", "cache:清除");
					}
				}
			}
		} catch (Exception e) {
			EventTracker.logInfo("deleteCache", "闪屏-自动清除缓存：" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 将用户的基本信息（性别、头像、昵称）保存到本地
	 */
	private void loadUserProfile() {
		final DbManager dbManager = DbManager.getInstance(getApplicationContext());
		String app_sessionid = dbManager.getSession();
		// With no stored session, no request is sent and the stored profile stays as it is.
		if (!TextUtils.isEmpty(app_sessionid)) {
			String urlString = "https://mapi.shop.example/user/home/baseinfo.do?app_sessionid=" + app_sessionid;
			HttpRequest httpRequest = new HttpRequest(10000);
			httpRequest.setCacheExpiry(0);
			httpRequest.send(Request.HttpMethod.GET, urlString, new UserInfoCallback(this, dbManager));
		}
	}
}

/*
 * Handles JPush broadcasts and turns notification extras into app actions. When a notification
 * arrives, its JSON extras may schedule an alarm that later wakes AlarmReceiver after a given
 * number of seconds. When the user opens a notification, its url decides which screen starts:
 * EventDetailActivity2 alone, or EventDetailActivity on top of MainActivity. Registration and
 * custom messages are only logged.
 */
package com.zendeza.derivative.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zendeza.derivative.MainActivity;
import com.zendeza.derivative.activity.EventDetailActivity;
import com.zendeza.derivative.activity.EventDetailActivity2;
import com.zendeza.derivative.toolUtil.LogUtil;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	/**
	 * Created lazily on the first broadcast this receiver instance handles; notification is
	 * created together with it.
	 */
	private NotificationManager nm;
	private Notification notification;

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {

		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
		}

		Bundle bundle = intent.getExtras();

		// Dispatches on the JPush action string; any action not matched here is only logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
				.getAction())) {
			LogUtil.logDebug(TAG, "JPush用户注册成功");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.logDebug(TAG, "接受到推送下来的自定义消息");

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.logDebug(TAG, "接受到推送下来的通知");
			// 指示灯效果
			Notification notification = new Notification();
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.ledARGB = Color.GREEN;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;

			// Only a received notification can schedule an alarm, and only through its extras.
			processNotificationExtras(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			LogUtil.logDebug(TAG, "用户点击打开了通知");

			openFromNotification(context, bundle);

		} else {
			LogUtil.logDebug(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Logs the title, alert and extras, then parses the extras as JSON. An alarm is scheduled only
	 * when url, img and time are all non-empty, because optString returns an empty string for
	 * missing keys.
	 */
	private void processNotificationExtras(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		LogUtil.logDebug(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		LogUtil.logDebug(TAG, "message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		LogUtil.logDebug(TAG, "extras : " + extras);

		try {
			JSONObject json = new JSONObject(extras);
			String url = json.optString("url");
			String img = json.optString("img");
			String t = json.optString("time");
			if (!TextUtils.isEmpty(t) && !TextUtils.isEmpty(img) && !TextUtils.isEmpty(url)) {
				scheduleAlarm(context, url, img, t);
			}
		} catch (Exception e) {
			// Catches JSON parse failures and also a non-numeric time, since Long.parseLong in
			// scheduleAlarm runs inside this try.
			LogUtil.logError(TAG, "Unexpected: extras is not a valid json" + e.getMessage());
		}
	}

	/**
	 * optString gives an empty string for a missing url, so url is never null after parsing. A
	 * parse failure returns without opening anything.
	 */
	private void openFromNotification(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String url;
		try {
			JSONObject json = new JSONObject(extras);
			url = json.optString("url");
		} catch (Exception e) {
			LogUtil.logError(TAG, "Unexpected: extras is not a valid json" + e.getMessage());
			return;
		}

		// A url containing "jump" opens EventDetailActivity2 on its own. Any other non-empty url
		// opens EventDetailActivity, and an empty url opens nothing.
		if (url.contains("jump")) {
			Intent detialIntent = new Intent(context, EventDetailActivity2.class);
			detialIntent.putExtra("eventUrl", url);
			detialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(detialIntent);
		} else {
			if (!TextUtils.isEmpty(url)) {
				Intent mainIntent = new Intent(context, MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent detialIntent = new Intent(context, EventDetailActivity.class);
				detialIntent.putExtra("eventUrl", url);
				// startActivities stacks MainActivity under the detail screen, so going back from
				// the detail lands on MainActivity. The NEW_TASK flag on the first intent is
				// needed because a receiver context has no task.
				context.startActivities(new Intent[] { mainIntent, detialIntent });
			}
		}
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent carrying
	 * the newest url and img. Setting the alarm again with it replaces the earlier alarm rather
	 * than adding another.
	 */
	@SuppressWarnings("deprecation")
	private void scheduleAlarm(Context context, String url, String img, String time) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("img", img);
		intent.putExtra("url", url);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// time is in seconds: for "60" the alarm is set 60000 ms past the current wall-clock time,
		// and RTC_WAKEUP wakes the device if it is asleep.
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// time 秒以后开启
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(time) * 1000, sender);
	}
}

/*
 * Runs when a scheduled alarm fires: it cancels the alarm's broadcast PendingIntent for this
 * receiver, then opens HuoDSplashActivity in a new task. The url and img extras that
 * MyBroadcastReceiver.scheduleAlarm put on the alarm are passed on unchanged.
 */
package com.zendeza.derivative.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendeza.derivative.activity.HuoDSplashActivity;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent activity = new Intent(context, AlarmReceiver.class);
		// Rebuilds a broadcast PendingIntent aimed at this receiver so the alarm holding a
		// matching one can be cancelled.
		PendingIntent operation = PendingIntent.getBroadcast(context,
				getResultCode(), activity, 0);
		am.cancel(operation);

		Intent intentActivity = new Intent(context, HuoDSplashActivity.class);
		intentActivity.putExtra("url", intent.getStringExtra("url"));
		intentActivity.putExtra("img", intent.getStringExtra("img"));
		// 这句话必须加上才能开启新的Activity
		intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentActivity);
	}
}

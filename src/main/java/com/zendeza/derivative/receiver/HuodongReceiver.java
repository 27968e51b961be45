/*
 * Works like AlarmReceiver but for activity alerts: it cancels the alarm's broadcast PendingIntent
 * for this receiver, then opens HuoDAlertActivity in a new task. The url, eventUrl and cycleTime
 * extras are copied from the incoming intent.
 */
package com.zendeza.derivative.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendeza.derivative.activity.HuoDAlertActivity;

public class HuodongReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent inten = new Intent(context, HuodongReceiver.class);
		PendingIntent operation = PendingIntent.getBroadcast(context,
				getResultCode(), inten, 0);
		am.cancel(operation);

		String dialogUrl = intent.getStringExtra("url");
		String eventUrl = intent.getStringExtra("eventUrl");
		// cycleTime falls back to 1800 when the incoming intent carries no such extra.
		long cycleTime = intent.getLongExtra("cycleTime", 1800);

		Intent intentActivity = new Intent(context, HuoDAlertActivity.class);
		intentActivity.putExtra("url", dialogUrl);
		intentActivity.putExtra("eventUrl", eventUrl);
		intentActivity.putExtra("cycleTime", cycleTime);
		// 这句话必须加上才能开启新的Activity
		intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentActivity);
	}
}

/*
 * Shows a promotional alert whose image is fetched from the image-check endpoint using the path
 * passed in the "url" extra. The close area and the image each get a listener that receives this
 * activity, the cycle time and both URLs. scheduleAlarm builds a one-shot wake-up broadcast to
 * HuodongReceiver carrying the same three extras, so the alert can be raised again after the
 * interval.
 */
package com.zendeza.derivative.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.receiver.HuodongReceiver;
import imageloader.ImageLoader;

public class HuoDAlertActivity extends DerivativeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongd_alert);
		RelativeLayout closeButton = (RelativeLayout) findViewById(R.id.rl_close);
		ImageView activityImage = (ImageView) findViewById(R.id.iv_hongdong);
		String imgUrl = getIntent().getStringExtra("url");
		String eventUrl = getIntent().getStringExtra("eventUrl");
		// Defaults to 1800 when the extra is absent; scheduleAlarm treats the value as seconds.
		long cycleTime = getIntent().getLongExtra("cycleTime", 1800);
		ImageLoader imageLoader = new ImageLoader(HuoDAlertActivity.this);
		imageLoader.addBitmapCache(activityImage, "http://img.shop.example/chk.php?path=" + imgUrl);
		closeButton.setOnClickListener(new HuoDAlertConfirmListener(HuoDAlertActivity.this, cycleTime, imgUrl, eventUrl));
		activityImage.setOnClickListener(new EventJumpListener(HuoDAlertActivity.this, cycleTime, imgUrl, eventUrl));
	}

	final void scheduleAlarm(long minute, String imgUrl, String eventUrl) {
		Intent intent = new Intent(HuoDAlertActivity.this, HuodongReceiver.class);
		intent.putExtra("url", imgUrl);
		intent.putExtra("eventUrl", eventUrl);
		intent.putExtra("cycleTime", minute);
		// Request code 611 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras, and AlarmManager.set with an equal PendingIntent replaces any earlier alarm, so
		// at most one of these alerts is pending.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(HuoDAlertActivity.this, 611, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 到点后唤醒设备并发送活动提醒广播（间隔单位为秒）
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Worked example: cycleTime 1800 gives 1800 * 1000 = 1,800,000 ms, so the broadcast fires
		// 30 minutes after this call.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (minute * 1000), pendingIntent);
	}
}

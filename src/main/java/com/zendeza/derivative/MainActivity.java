/*
 * Home screen: onCreate shows HomeFragment2 in content_frame after handing it the application
 * object. Back needs a confirming second press through BackPressHelper; the exit path destroys the
 * location manager, cancels the HuodongReceiver alarm and finishes. onDestroy also cancels that
 * alarm.
 */
package com.zendeza.derivative;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.zendeza.derivative.fragment.BaseFragment;
import com.zendeza.derivative.fragment.HomeFragment2;
import com.zendeza.derivative.receiver.HuodongReceiver;
import com.zendeza.derivative.toolUtil.BackPressHelper;
import com.zendeza.derivative.toolUtil.EventTracker;

import app.database.DbManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 
 * 主页
 * 
 */
public class MainActivity extends DerivativeActivity {
	public static final int TIMEOUT_MS = 3 * 1000;
	protected DbManager userStore2;
	private DerivativeApplication app;
	private SharedPreferences preferences;
	private BackPressHelper backPressHelper;
	public Bundle savedState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.content);
		savedState = savedInstanceState;
		backPressHelper = new BackPressHelper();
		userStore2 = DbManager.getInstance(this.getApplicationContext());
		preferences = getSharedPreferences("app_data_store",
				Context.MODE_PRIVATE);
		// 应用程序
		app = (DerivativeApplication) getApplication();
		// 首页
		BaseFragment homeFragment = new HomeFragment2();
		// The fragment gets the application before the transaction attaches it. This runs on every
		// onCreate, including after recreation, so a new HomeFragment2 replaces any restored one
		// under tag HOME.
		homeFragment.setApp(app);
		// 首页fragment
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, homeFragment,
						"HOME").commit();

	}

	@Override
	public void onBackPressed() {

		// A press that is not yet confirmed shows the hint toast and is recorded; only a press the
		// helper confirms tears down and finishes.
		if (backPressHelper.isExitConfirmed()) {
			application.locationManager.destroy();
			cancelHomeAlarm();
			finish();
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.do_exit_press_back_again, Toast.LENGTH_SHORT)
					.show();
			backPressHelper.recordPress();
		}
	}

	/**
	 * 取消闹钟
	 */
	private void cancelHomeAlarm() {
		SharedPreferences mPrefs = getSharedPreferences("SavedHomeData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("isShowHD", "0").commit();
		EventTracker.logInfo("HomeAlert", "返回置为0");
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(),
				HuodongReceiver.class);
		// AlarmManager.cancel removes alarms whose PendingIntent matches, so the HuodongReceiver
		// intent and request code 611 must equal those used when the alarm was set.
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(
				getApplicationContext(), 611, intent, 0);
		alarmManager.cancel(mAlarmSender);
	}

	@Override
	protected void onDestroy() {
		// After a confirmed Back, cancelHomeAlarm runs a second time here; the try keeps a failure
		// from skipping super.onDestroy.
		try {
			// activity销毁取消闹钟
			EventTracker.logInfo("HomeAlert", "onDestory执行，取消闹钟");
			cancelHomeAlarm();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void sendCustomerServiceMessage() {
		// The target id comes from preferences under this key and defaults to an empty string;
		// ExitConversationCallback logs the send result.
		String customerServiceUserId = preferences.getString(
				"KEFU1443055769099", "");
		// 给对方发送一条退出聊天的消息
		RongIM.getInstance()
				.getRongIMClient()
				.sendMessage(Conversation.ConversationType.CUSTOMER_SERVICE,
						customerServiceUserId, null, "", "",
						new ExitConversationCallback(this));
	}

}

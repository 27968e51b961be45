/*
 * Shows the user's invitation reward summary. On creation it reads a session id from the launching
 * intent, wires the back and invite buttons, and starts AwardTask, which posts that session to a
 * remote list endpoint off the main thread. The task parses the JSON reply into the activity
 * fields total, rows, totalMoney and totalPerson. It then sends handler a Message carrying the
 * result flag and the server message. updateViews copies those fields into the text views and
 * builds the list adapter from rows, so it only shows real data after the task has filled them.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.ToastUtil;
import app.http.HttpUtil;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.InviteFriendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyAwardActivity extends DerivativeActivity implements View.OnClickListener {

	/**
	 * Taken from list.total in the reply. It stays 0 when the reply has no list object or no total
	 * key.
	 */
	private int total;
	private ImageView backButton;
	private TextView alreadyMoneyText;
	private TextView inviteFriendText;
	private ListView awardListView;
	private TextView inviteButton;
	/**
	 * Taken from the top-level total_money key. It keeps its previous value, 0 at first, when the
	 * key is absent.
	 */
	private int totalMoney;
	private int totalPerson;
	private String session;
	private InviteFriendAdapter adapter;
	/**
	 * Rows array from the reply's list object. It is null until the task sets it and stays null if
	 * list or rows is missing. updateViews hands it to the adapter as is.
	 */
	private JSONArray rows;

	/**
	 * Receives the Message built at the end of fetchAward, whose what holds the flag and whose obj
	 * holds the server message.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new MyAwardHandler(MyAwardActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_award_view);
		session = this.getIntent().getStringExtra("session");
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_my_award_left_imageview_id);
		alreadyMoneyText = (TextView) findViewById(R.id.activity_my_award_already_money_textview);
		inviteFriendText = (TextView) findViewById(R.id.acitivty_my_award_already_invite_friend);
		awardListView = (ListView) findViewById(R.id.activity_my_award_view_listview);
		inviteButton = (TextView) findViewById(R.id.activity_my_award_view_invite);

		backButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);

		// A new task is started on each initViews call, so the network request never runs on the
		// main thread.
		AwardTask task = new AwardTask();
		// Passing a String[] to execute(Object...) hands over that array itself, so the cast to
		// String[] in doInBackground succeeds and params[0] is the session.
		task.execute(new String[] { session });
	}

	class AwardTask extends AsyncTask {

		protected String msg;
		/**
		 * Result code read from the reply's flag key. It stays 0 if the key is absent and is set
		 * to -2 when the reply is null or anything throws.
		 */
		protected int flag;

		@Override
		protected Object doInBackground(Object... params) {
			return fetchAward((String[]) params);
		}

		protected String fetchAward(String... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			StringBuffer url = new StringBuffer();
			try {
				// 拼装参数
				param.add(new BasicNameValuePair("app_sessionid", params[0]));
				url.append("https://api.shop.example/").append(
						"user/home/myHasShareList.do");

				String response = HttpUtil.postForm(url.toString(), param);
				// A null reply skips all parsing and is treated like a failure.
				if (null != response) {
					Log.d(tag, "GetMyAwardTask =" + response);
					JSONObject jsonStr = new JSONObject(response);
					// Every key is optional. A missing key leaves the matching field untouched
					// rather than resetting it.
					if (jsonStr.has("flag")) {
						flag = jsonStr.getInt("flag");
					}
					if (jsonStr.has("list")) {
						JSONObject listObj = jsonStr.getJSONObject("list");
						if (listObj.has("total")) {
							total = listObj.getInt("total");
						}
						if (listObj.has("rows")) {
							rows = listObj.getJSONArray("rows");
						}
					}
					if (jsonStr.has("msg")) {
						msg = jsonStr.getString("msg");
					}
					if (jsonStr.has("total_money")) {

						totalMoney = jsonStr.getInt("total_money");
					}
					if (jsonStr.has("total_person")) {
						totalPerson = jsonStr.getInt("total_person");
					}
				} else {
					flag = -2;
				}
			} catch (Exception e) {
				// Fields parsed before the throw keep their new values. For example, a non-integer
				// total_money leaves total and rows updated but totalMoney unchanged.
				flag = -2;
				e.getLocalizedMessage();
			}
			// The message is sent on success and failure alike. After an exception, what is -2 and
			// obj is whatever msg held, possibly null.
			Message msg1 = Message.obtain();
			msg1.what = flag;
			msg1.obj = this.msg;
			handler.sendMessage(msg1);
			// The result travels only through the handler message, never through the AsyncTask
			// return value.
			return null;
		}
	}

	final void updateViews() {
		// Concatenating with "" turns the int into text, for example 150 becomes "150". Passing
		// the bare int to setText would be read as a string resource id.
		alreadyMoneyText.setText("" + totalMoney);
		// Shows "You have successfully invited N friends".
		inviteFriendText.setText("您已成功邀请好友" + totalPerson + "人");
		// A fresh adapter is created on every call rather than refreshing the old one.
		adapter = new InviteFriendAdapter(context, rows);
		awardListView.setAdapter(adapter);
	}

	/**
	 * Both buttons cancel any visible toast and close the screen the same way.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_my_award_left_imageview_id:
			ToastUtil.cancelToast();
			finish();
			break;
		case R.id.activity_my_award_view_invite:
			ToastUtil.cancelToast();
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		super.onBackPressed();
	}

}

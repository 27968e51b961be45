/*
 * Shows the user's saved shipping addresses so one can be picked, for example during checkout.
 * onCreate binds the list and starts a background thread that posts the stored session id to the
 * address-list endpoint. The thread parses the rows into UserOrderInfo objects, stores them in
 * addressList, and sends message 1 to the handler, or 0 when the response is null. Tapping a row
 * returns its position to the caller with result code 100 and closes the screen.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.UserOrderInfo;
import com.zendeza.derivative.toolUtil.NetworkUtil;

import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择收货地址
 */
public class OrderAddressListActivity extends DerivativeActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private SharedPreferences preferences;// 用来存取数据的
	private ImageView returnButton;
	private List<UserOrderInfo> addressList;// 地址列表
	/**
	 * Declared but not read or written by the code here.
	 */
	private List<UserOrderInfo> cachedAddresses;
	ListView addressListView;
	AddressAdapter adapter;
	private int selectedIndex = 0;

	/**
	 * Starts true, so onResume does not reload unless something sets it to false.
	 */
	boolean resumeLoad = true;
	private int totalCount = 0;
	/**
	 * Receives the load results (1 for parsed data, 0 for a null response) from the background
	 * thread on the thread that created it.
	 */
	private Handler handler = new OrderAddressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_item_lv);

		initViews();
		loadAddresses();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!resumeLoad) {
			new AddressLoadThread().start();
		}
	}

	private void initViews() {
		addressListView = (ListView) findViewById(R.id.lv_address_item);
		addressListView.setOnItemClickListener(this);
		returnButton = (ImageView) findViewById(R.id.left_iv_return);
		returnButton.setOnClickListener(this);
	}

	private void loadAddresses() {
		preferences = this.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		// With no network, no load starts and addressList stays null.
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AddressLoadThread().start();
		}
	}

	/**
	 * Opens address management only when the network is available; otherwise the tap does nothing.
	 */
	public void managerAddress(View v) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			Intent intent = new Intent(OrderAddressListActivity.this, AddressListActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the row position is returned, so the caller must index the same list order that was
		// loaded here.
		Intent intent = new Intent(this, BalanceActivity.class);
		intent.putExtra("addressPosition", position);
		this.setResult(100, intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv_return:
			this.finish();
			break;
		}
	}

	class AddressAdapter extends BaseAdapter {

		private UserOrderInfo uoi;

		@Override
		public int getCount() {
			// addressList is null until the first load succeeds, so the adapter must not be
			// queried before then.
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is ignored.
			convertView = getLayoutInflater().inflate(R.layout.address_listview_item_view, null);
			uoi = addressList.get(position);
			TextView user_nameTv = (TextView) convertView.findViewById(R.id.address_listview_item_user_name_textview);
			TextView user_phoneTv = (TextView) convertView.findViewById(R.id.address_listview_item_user_phone_textview);
			TextView user_addressTv = (TextView) convertView.findViewById(R.id.address_listview_item_user_address_textview);
			TextView defaultTv = (TextView) convertView.findViewById(R.id.tv_is_default);
			user_nameTv.setText(uoi.name);
			user_phoneTv.setText(uoi.phone);
			user_addressTv.setText(uoi.area_info + "  " + uoi.address);

			if ("1".equals(uoi.isDefault)) {
				defaultTv.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the default-marker space, so rows line up
				// whether or not they are marked.
				defaultTv.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}

	private class AddressLoadThread extends Thread {

		public void run() {// 开启一个线程去执行该方法

			// Runs off the main thread and writes addressList and totalCount, which the UI side
			// reads.
			List<NameValuePair> val = new ArrayList<NameValuePair>();
			StringBuffer bb = new StringBuffer();
			try {
				val.add(new BasicNameValuePair("app_sessionid", preferences.getString("session_Id", "")));
				bb.append("https://api.shop.example/").append("trade/address/myList.do");
				String response = HttpUtil.postForm(bb.toString(), val);
				System.out.println("response=====我的收货地址");
				if (response != null) {
					JSONObject obj = new JSONObject(response);
					// The response nests its data: an object "rows" holds "total" and an array
					// also named "rows".
					JSONObject objs = obj.getJSONObject("rows");
					totalCount = objs.getInt("total");
					JSONArray list = objs.getJSONArray("rows");
					// A fresh list is built for each load, so reloads replace the old entries
					// rather than adding to them.
					addressList = new ArrayList<UserOrderInfo>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject tmp = (JSONObject) list.get(i);
						UserOrderInfo user_oi = new UserOrderInfo();
						user_oi.name = tmp.getString("true_name");
						user_oi.phone = tmp.getString("mob_phone");
						user_oi.address = tmp.getString("address");
						user_oi.addressId = tmp.getString("address_id");
						user_oi.area_info = tmp.getString("area_info");
						user_oi.isDefault = tmp.getString("is_default");
						addressList.add(user_oi);
					}
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.getLocalizedMessage();
			}
		}
	}
}

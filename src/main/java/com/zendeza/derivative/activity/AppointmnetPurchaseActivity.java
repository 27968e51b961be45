/*
 * Collects a consignee's name, phone, province, city, county and street address to book a purchase
 * of one goods item, then posts them with the stored session id. On creation it reads the goods id
 * from the launching intent and starts a background thread that fetches the user's saved
 * addresses, reporting to a Handler with message code 1 on success and 0 with failure text in obj.
 * The area pickers cascade: each one queries areas by parent id, and picking a higher level clears
 * the lower ones. Submitting checks the fields in order, then shows the shared loading dialog and
 * disables the save button before posting.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import core.HttpRequest;
import core.ViewInjector;
import params.RequestParams;
import request.Request.HttpMethod;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.UserOrderInfo;
import com.zendeza.derivative.toolUtil.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmnetPurchaseActivity extends DerivativeActivity implements OnClickListener {
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	@ViewInject(R.id.tv_add_subscribe)
	private TextView titleView;
	@ViewInject(R.id.et_consignee)
	EditText consigneeEdit;
	@ViewInject(R.id.et_phone)
	EditText phoneEdit;
	@ViewInject(R.id.tv_province)
	TextView provinceView;
	@ViewInject(R.id.tv_city)
	TextView cityView;
	@ViewInject(R.id.tv_counties)
	TextView countiesView;
	@ViewInject(R.id.et_detail_address)
	EditText detailAddressEdit;
	@ViewInject(R.id.et_msg)
	private EditText msgEdit;
	@ViewInject(R.id.tv_save_subscribe)
	TextView saveButton;
	private HttpRequest httpRequester;
	/**
	 * Rebuilt as a new list on each successful fetch and filled before the success message is
	 * sent, so whoever receives that message sees every row.
	 */
	ArrayList<UserOrderInfo> addressList;

	private Handler messageHandler = new AppointmentPurchaseHandler(this);
	/**
	 * Parent ids for the cascade: provinceId is the pid for the city lookup and cityId the pid for
	 * the county lookup, while provinces are looked up with pid 0.
	 */
	int provinceId;
	int cityId;
	int countyId;

	private SharedPreferences appDataStore;

	/**
	 * Created on first use by showLoadingDialog and reused after that.
	 */
	Dialog loadingDialog;
	private String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_subscribe_view);
		ViewInjector.inject(this);
		titleView.setText("预约购买");
		returnButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		countiesView.setOnClickListener(this);
		httpRequester = new HttpRequest();
		// getStringExtra returns null when the extra is absent, and that value is sent unchanged
		// as the goodsid parameter.
		goodsId = getIntent().getStringExtra("goods_id");
		appDataStore = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		// Started after appDataStore is assigned, because the thread reads the session id from it.
		new AddressListThread().start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			ToastUtil.cancelToast();
			finish();
			break;
		case R.id.tv_province:
			// Clearing the lower levels keeps a city or county from staying paired with a
			// different province; the empty-text checks in the later cases rely on this.
			cityView.setText("");
			countiesView.setText("");
			loadAreas(0, provinceView, "省份");
			break;
		case R.id.tv_city:
			countiesView.setText("");
			// The guard tests the text shown in the view, not provinceId, so an empty label blocks
			// the city lookup.
			if (TextUtils.isEmpty(provinceView.getText().toString())) {
				ToastUtil.showToast(context, "请先选择省份");
			} else {
				loadAreas(provinceId, cityView, "城市");
			}
			break;
		case R.id.tv_counties:
			if (TextUtils.isEmpty(cityView.getText().toString())) {
				ToastUtil.showToast(context, "请先选择城市");
			} else {
				loadAreas(cityId, countiesView, "县市");
			}
			break;
		case R.id.tv_save_subscribe:
			submitForm();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the loading dialog and sends an asynchronous GET with pid in the query; the label and
	 * target view go to the callback so it knows which level it is filling.
	 */
	final void loadAreas(int pid, final TextView textView, final String str) {
		showLoadingDialog();
		String url = "http://api.store.example/common/area/getByPid.do" + "?pid=" + pid;
		httpRequester.send(HttpMethod.GET, url, null,
				new LocationQueryCallback(this, str, textView));
	}

	/**提交表单*/
	private void submitForm() {
		// Spaces are removed anywhere in the value, not just at the ends, so "a b c" becomes "abc"
		// and counts as 3 characters for the 2 to 15 rule.
		String name = consigneeEdit.getText().toString().replaceAll(" ", "");
		String tel = phoneEdit.getText().toString().replaceAll(" ", "");
		String province = provinceView.getText().toString();
		String city = cityView.getText().toString();
		String countys = countiesView.getText().toString();
		String address = detailAddressEdit.getText().toString();
		String msg = msgEdit.getText().toString().trim();
		// Only the first failing check shows a toast; an empty name together with an empty phone
		// reports only the name.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showToast(context, "收货人姓名不能为空");
		} else if (name.length() < 2 || name.length() > 15) {
			ToastUtil.showToast(context, "收件人的名字长度控制在2到15位之内");
		} else if (TextUtils.isEmpty(tel)) {
			ToastUtil.showToast(context, "手机号不能为空");
		} else if (!TimeUtil.isMobile(tel)) {
			ToastUtil.showToast(context, "手机号格式不正确");
		} else if (TextUtils.isEmpty(province)) {
			ToastUtil.showToast(context, "省份不能为空");
		} else if (TextUtils.isEmpty(city)) {
			ToastUtil.showToast(context, "城市不能为空");
		} else if (TextUtils.isEmpty(countys)) {
			ToastUtil.showToast(context, "县市不能为空");
		} else if (TextUtils.isEmpty(address)) {
			ToastUtil.showToast(context, "详细地址不能为空");
		} else if (address.length() < 5 || address.length() > 60) {
			ToastUtil.showToast(context, "详细地址长度控制在5到60个字之内");
		} else {
			// Same preferences file as appDataStore; a missing key gives "", which is treated as
			// not logged in.
			SharedPreferences sp = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
			String sessionId = sp.getString("session_Id", "");
			if (TextUtils.isEmpty(sessionId)) {
				// 提示应该先去登录
				ToastUtil.showToast(context, "您还未登录");
			} else {
				showLoadingDialog();
				// Disabled so a second tap cannot send the same booking again while this request
				// is pending.
				saveButton.setEnabled(false);
				// The order matters: submitAddress reads each value back by its index.
				String[] strs = new String[] { goodsId, name, tel, province, city, countys, address, msg,
						sessionId };
				submitAddress(strs);
			}
		}
	}
	/**提交地址*/
	private void submitAddress(String[] strs) {
		// Index 5, the county, is sent under the key "area".
		RequestParams params= new RequestParams();
		params.put("goodsid", strs[0]);
		params.put("name", strs[1]);
		params.put("mobile", strs[2]);
		params.put("province", strs[3]);
		params.put("city", strs[4]);
		params.put("area", strs[5]);
		params.put("address", strs[6]);
		params.put("msg", strs[7]);
		params.put("app_sessionid", strs[8]);
		
		String url = "http://api.store.example/" + "trade/goodsSubscribe/addMy.do";

		// The POST is asynchronous; its outcome is handled by the callback, not here.
		httpRequester.send(HttpMethod.POST, url, params, new AppointmentSubmitCallback(this));
	}
	/**验证手机*/
	private boolean isValidMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showToast(context, "手机号不能为空");
			return false;
		}
		String regex = "[1][358]\\d{9}";
		return mobile.matches(regex);
	}
	
	/**
	 * Builds the dialog once and shows the same instance again on later calls, so repeated loads
	 * never stack dialogs.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(AppointmnetPurchaseActivity.this,
					"拼命加载中...");
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	/** 地址列表线程*/
	private class AddressListThread extends Thread {
		@Override
		public void run() {
			// postForm returns the response as a String, so the request completes inside this
			// thread rather than on the UI thread.
			List<NameValuePair> params = new ArrayList<>();
			StringBuffer urlBuffer = new StringBuffer();
			try {
				params.add(new BasicNameValuePair("app_sessionid", appDataStore.getString("session_Id", "")));
				urlBuffer.append("http://api.store.example/").append("trade/address/myList.do");
				String result = HttpUtil.postForm(urlBuffer.toString(), params);
				System.out.println("AddressList" + result);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					// A flag of "1" means success; the rows array is nested inside an object that
					// is also keyed "rows".
					if ("1".equals(flag)) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("rows");
						JSONArray jsonArray = jsonObject2.getJSONArray("rows");
						addressList = new ArrayList<UserOrderInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jb = (JSONObject) jsonArray.get(i);
							UserOrderInfo addressInfo = new UserOrderInfo();
							// Each row supplies five string fields; if any key is missing,
							// getString throws and the loop stops there.
							addressInfo.name = jb.getString("true_name");
							addressInfo.phone = jb.getString("mob_phone");
							addressInfo.address = jb.getString("address");
							addressInfo.area_info = jb.getString("area_info");
							addressInfo.addressId = jb.getString("address_id");
							addressList.add(addressInfo);
						}
						Message msg = Message.obtain();
						msg.what = 1;
						messageHandler.sendMessage(msg);
					} else {
						// On a non-success flag the server's own msg text is passed on as the
						// failure message.
						String msgs = jsonObject.getString("msg");
						Message msg = Message.obtain();
						msg.obj = msgs;
						msg.what = 0;
						messageHandler.sendMessage(msg);
					}
				} else {
					// A null result gets a fixed failure text, because no server message exists to
					// report.
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = "加载失败！";
					messageHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.getLocalizedMessage();
			}
		}
	}
	//地区列表
	public class LocationBean {

		/**
		 * Shape of the area list response: a message, a flag, a total count, and rows that each
		 * describe one area with its id, name, parent id and depth.
		 */
		public String msg;
		public long flag;
		public long total;
		public List<Rows> rows;
		public class Rows {

			public String area_parent_id;
			public String area_id;
			public String area_name;
			public String area_sort;
			public String area_deep;
			public String area_region;
			public Object city_code;
		}
	}

}

/*
 * Shows the user's saved shipping addresses and lets them add, edit, delete or mark one as
 * default. onCreate reads the session id from the app_data_store preferences and calls
 * loadAddresses. That method hides every content view, then either shows the no-network view or
 * has SessionChecker check the session, passing AddressRefreshCallback. Each list row wires its
 * delete, edit and default buttons to listener objects that are given the adapter and the row
 * position. Adding and editing both open NewAddAddressActivity for a result, and any returned
 * result reloads the list from the server through loadAddressList.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import params.RequestParams;
import app.session.SessionChecker;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.AddressBean;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;

import java.util.List;

/**
 * 收货地址列表activity
 */
public class AddressListActivity extends DerivativeActivity implements
		View.OnClickListener {

	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	@ViewInject(R.id.ll_no_address)
	LinearLayout addNoAddressLayout;
	@ViewInject(R.id.ll_add_address)
	private LinearLayout addAddressLayout;
	@ViewInject(R.id.lv_address_list)
	ListView addressListView;
	@ViewInject(R.id.ll_new_address)
	LinearLayout newAddressLayout;
	@ViewInject(R.id.rl_address_no_network)
	View noNetworkView;
	AddressAdapter addressAdapter;

	private SharedPreferences shared;
	/**
	 * 收货地址的网络请求
	 */
	private core.HttpRequest httpRequester;
	/**
	 * 加载框
	 */
	Dialog loadingDialog;
	/**
	 * 存储当前地址列表数据
	 */
	List<AddressBean.AddressRows> addressRows;
	boolean onReload;
	/**
	 * Read once in onCreate; every request here uses this copy, so a session stored later is not
	 * seen until the activity is created again.
	 */
	String sessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		core.ViewInjector.inject(this);
		shared = getSharedPreferences("app_data_store", 0);
		sessionId = shared.getString("session_Id", "");
		// Logs only whether a session exists; the value itself is masked.
		LogUtil.logInfo("sessionId", TextUtils.isEmpty(sessionId) ? "" : "***");
		httpRequester = new core.HttpRequest();
		httpRequester.setCacheExpiry(0L);
		returnButton.setOnClickListener(this);
		addAddressLayout.setOnClickListener(this);
		newAddressLayout.setOnClickListener(this);
		loadAddresses();
	}

	/**
	 * 载入地址
	 */
	private void loadAddresses() {
		// Every content view is hidden first, so no stale list or empty-state view stays on screen
		// while the new request runs.
		addNoAddressLayout.setVisibility(View.GONE);
		addressListView.setVisibility(View.GONE);
		newAddressLayout.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.GONE);
		if (NetworkUtil.isNetworkAvailable((Context) this)) {
            SessionChecker.checkSession(this, new AddressRefreshCallback(this));
		} else {
			noNetworkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 删除收货地址
	 */
	protected void deleteAddress(String id, final int position) {
		LogUtil.logInfo("deleteAdd", String.valueOf(id));
		RequestParams params = new RequestParams();
		// Deletes by server id; position is handed to AddressDeleteCallback together with this
		// activity.
		params.put("app_sessionid", sessionId);
		params.put("id", id);
		httpRequester.send(request.Request.HttpMethod.POST,
				"http://api.shop.example/trade/address/delMy.do", params,
				new AddressDeleteCallback(this, position));
	}

	/**
	 * 执行载入收获地址
	 */
	void loadAddressList(String sessionId) {
		// The session goes in the query string of a GET, e.g. app_sessionid=abc appended after the
		// question mark.
		final String url = "http://api.shop.example/trade/address/myList.do"
				+ "?app_sessionid=" + sessionId;
		httpRequester.send(request.Request.HttpMethod.GET, url, null,
				new AddressLoadCallback(this));
	}

	/**
	 * 加载框
	 */
	final void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs
					.createProgressDialog(this, "数据加载中...");
			loadingDialog.show();

		} else {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载框
	 */
	final void dismissLoadingDialog() {
		// Does nothing if no dialog was ever created.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logInfo("onActivityResult", "onActivityResult()执行了");
		// Reloads for every request code and result code, including an edit that was cancelled.
		loadAddressList(sessionId);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Clears the stored rows and refreshes the adapter, if one was created, before the
		// activity is torn down.
		if (addressRows != null) {
			addressRows.clear();
		}
		if (addressAdapter != null) {
			addressAdapter.notifyDataSetChanged();
		}
		super.onDestroy();
	}

	public class AddressAdapter extends BaseAdapter {
		final AddressListActivity activity = AddressListActivity.this;
		/**
		 * Holds only the default flag of the row most recently bound in getView, not of any
		 * particular address.
		 */
		boolean isDefault;
		private LayoutInflater inflater;
		List<AddressBean.AddressRows> addresses;

		public AddressAdapter(Context context,
				List<AddressBean.AddressRows> addressBean) {
			inflater = LayoutInflater.from(context);
			this.addresses = addressBean;
		}

		@Override
		public int getCount() {
			// addresses must be non-null; the constructor keeps the given list reference without
			// copying it.
			return addresses.size();
		}

		@Override
		public Object getItem(int position) {
			return addresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, so injection runs only for
			// newly inflated views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.address_lv_item_view,
						null);
				core.ViewInjector.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(addresses.get(position).true_name);
			holder.phoneText.setText(addresses.get(position).mob_phone);
			holder.areaInfoText.setText(addresses.get(position).area_info);
			holder.addressText.setText(addresses.get(position).address);
			// "1" marks the default address; any other value, null included, leaves the box
			// unchecked.
			if ("1".equals(addresses.get(position).is_default)) {
				holder.defaultCheckBox.setChecked(true);
				isDefault = true;
			} else {
				holder.defaultCheckBox.setChecked(false);
				isDefault = false;
			}
			// The tag and all three listeners are set again on every bind, because a recycled view
			// may still carry an earlier position.
			holder.deleteLayout.setTag(position);
			// 默认，编辑，删除按钮监听器
			holder.deleteLayout
					.setOnClickListener(new AddressItemActionListener(this,
							position));
			holder.editLayout.setOnClickListener(new AddressEditOpenListener(this, position));
			holder.defaultLayout.setOnClickListener(new AddressSelectListener(this,position));
			return convertView;
		}

		public class ViewHolder {
			@ViewInject(R.id.tv_username)
			private TextView nameText;
			@ViewInject(R.id.tv_phone)
			private TextView phoneText;
			@ViewInject(R.id.tv_area_info)
			private TextView areaInfoText;
			@ViewInject(R.id.tv_address)
			private TextView addressText;
			@ViewInject(R.id.ll_is_default)
			private LinearLayout defaultLayout;
			@ViewInject(R.id.cb_defalut)
			private CheckBox defaultCheckBox;
			@ViewInject(R.id.ll_edit)
			private LinearLayout editLayout;
			@ViewInject(R.id.ll_delete)
			private LinearLayout deleteLayout;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			ToastUtil.cancelToast();
			finish();
			break;
		// Both add entries open the same editor with request codes 99 and 199; onActivityResult
		// ignores the code and reloads either way.
		case R.id.ll_add_address:
			Intent intent1 = new Intent(this, NewAddAddressActivity.class);
			startActivityForResult(intent1, 99);
			break;
		case R.id.ll_new_address:
			Intent intent2 = new Intent(this, NewAddAddressActivity.class);
			startActivityForResult(intent2, 199);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改收货地址
	 * 
	 * @param aidTnamePAddMobTelAINfo
	 *            个别修改的内容
	 * @param isDefault
	 *            是否默认地址，1表示为默认地址
	 */
	void updateAddress(String[] aidTnamePAddMobTelAINfo, String isDefault) {
		// The array must hold at least 8 entries, read by index in this order: id, true_name,
		// mob_phone, tel_phone, province_id, city_id, area_id, address.
		showLoadingDialog();
		RequestParams params = new RequestParams();
		params.put("id", aidTnamePAddMobTelAINfo[0]);
		params.put("true_name", aidTnamePAddMobTelAINfo[1]);
		params.put("mob_phone", aidTnamePAddMobTelAINfo[2]);
		params.put("tel_phone", aidTnamePAddMobTelAINfo[3]);
		params.put("province_id", aidTnamePAddMobTelAINfo[4]);
		params.put("city_id", aidTnamePAddMobTelAINfo[5]);
		params.put("area_id", aidTnamePAddMobTelAINfo[6]);
		params.put("address", aidTnamePAddMobTelAINfo[7]);
		params.put("app_sessionid", sessionId);
		params.put("is_default", isDefault);
		httpRequester.send(request.Request.HttpMethod.POST,
				new StringBuilder("http://api.shop.example/")
						.append("trade/address/editMy.do").toString(),
				params,  new AddressSaveCallback(this));
	}

	/**
	 * 打开编辑地址的目标activity
	 * 
	 * @param addressInfo
	 *            打开后需要回显的数据
	 */
	void openEditAddress(String[] addressInfo) {
		// The array needs 10 entries in an order that differs from updateAddress: index 4 is
		// area_info here, and the province, city and area ids come last at 7 to 9.
		Intent intent = new Intent(this, NewAddAddressActivity.class);
		intent.putExtra("address_id", addressInfo[0]);
		intent.putExtra("true_name", addressInfo[1]);
		intent.putExtra("mob_phone", addressInfo[2]);
		intent.putExtra("tel_phone", addressInfo[3]);
		intent.putExtra("area_info", addressInfo[4]);
		intent.putExtra("address", addressInfo[5]);
		intent.putExtra("is_default", addressInfo[6]);
		intent.putExtra("province_id", addressInfo[7]);
		intent.putExtra("city_id", addressInfo[8]);
		intent.putExtra("area_id", addressInfo[9]);
		startActivityForResult(intent, 80);
	}

	final void confirmDelete(String addressId, int position) {
		// Only the positive button acts, passing the id and position to
		// AddressDeleteConfirmListener; the null listener on cancel just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确认删除该数据？")
				.setPositiveButton("确定", new AddressDeleteConfirmListener(this,addressId,position))
				.setNegativeButton("取消", null).show();
	}

	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		super.onBackPressed();
	}
}

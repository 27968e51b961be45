/*
 * Lets the user enter a new shipping address or edit an existing one. onCreate binds the views,
 * fills them from the launching intent when an address id is present, and routes every click to
 * onClick. The province, city and county fields each request an area list for a parent id, and
 * choosing a higher level clears the levels below it. Saving runs the checks in a fixed order,
 * needs a stored session id, and then posts either to the add endpoint or, in edit mode, to the
 * edit endpoint. provinceId, cityId and areaId are shared between loading from the intent, area
 * lookups and submission.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.TimeUtil;

import request.Request.HttpMethod;
import core.HttpRequest;
import core.ViewInjector;
import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import params.RequestParams;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewAddAddressActivity extends DerivativeActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_add_address)
	private TextView titleText;
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;

	@ViewInject(R.id.et_consignee)
	private EditText consigneeInput;
	@ViewInject(R.id.et_phone)
	private EditText phoneInput;
	@ViewInject(R.id.et_tel_phone)
	private EditText telPhoneInput;

	@ViewInject(R.id.tv_province)
	TextView provinceText;
	@ViewInject(R.id.tv_city)
	TextView cityText;
	@ViewInject(R.id.tv_counties)
	TextView countiesText;

	@ViewInject(R.id.et_detail_address)
	private EditText detailAddressInput;

	@ViewInject(R.id.tv_save_address)
	private TextView saveButton;
	@ViewInject(R.id.cb_is_default)
	private CheckBox defaultCheckBox;

	/**
	 * Numeric area ids sent on save and used as parent ids for the next level's lookup; in edit
	 * mode they start from the intent extras.
	 */
	int provinceId;
	int cityId;
	int areaId;
	SharedPreferences preferences;

	private HttpRequest httpRequester;
	private String addressId;
	/**
	 * Set only when the intent carries a non-empty address_id; it selects the edit endpoint and
	 * adds the id parameter on submit.
	 */
	boolean editMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_add_address_view);

		ViewInjector.inject(this);

		// Runs after injection so the fields it fills are already bound.
		loadAddressFromIntent();
		returnButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		provinceText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		countiesText.setOnClickListener(this);

		preferences = getSharedPreferences("app_data_store", MODE_PRIVATE);
		httpRequester = new HttpRequest();
	}

	/**
	 * An empty or missing address_id leaves the screen as a blank new-address form.
	 */
	private void loadAddressFromIntent() {
		addressId = getIntent().getStringExtra("address_id");
		if (!TextUtils.isEmpty(addressId)) {

			editMode = true;

			String consignee = getIntent().getStringExtra("true_name");
			String phone = getIntent().getStringExtra("mob_phone");
			String telPhone = getIntent().getStringExtra("tel_phone");
			String addressInfo = getIntent().getStringExtra("area_info");
			// area_info must hold at least three space-separated parts, e.g. "P C D" gives P, C
			// and D; fewer parts make the indexing below throw.
			String addressArry[] = addressInfo.split(" ");
			String province = addressArry[0] + "";
			String city = addressArry[1] + "";
			String district = addressArry[2] + "";

			String detailAddress = getIntent().getStringExtra("address");
			String isDefault = getIntent().getStringExtra("is_default");

			String provinceId2 = getIntent().getStringExtra("province_id");
			String cityId2 = getIntent().getStringExtra("city_id");
			String areaId2 = getIntent().getStringExtra("area_id");
			// The id extras must be numeric strings; otherwise parseInt throws
			// NumberFormatException.
			provinceId = Integer.parseInt(provinceId2);
			cityId = Integer.parseInt(cityId2);
			areaId = Integer.parseInt(areaId2);

			titleText.setText("编辑地址");
			consigneeInput.setText(consignee);
			phoneInput.setText(phone);
			telPhoneInput.setText(telPhone);
			provinceText.setText(province);
			cityText.setText(city);
			countiesText.setText(district);
			detailAddressInput.setText(detailAddress);
			// Any is_default value other than "1" or "0" leaves the checkbox at its layout
			// default.
			if ("1".equals(isDefault)) {
				defaultCheckBox.setChecked(true);
			} else if ("0".equals(isDefault)) {
				defaultCheckBox.setChecked(false);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			ToastUtil.cancelToast();
			break;
		case R.id.tv_province:
			// Changing the province clears the city and county, since they depend on it; pid 0
			// requests the top level.
			cityText.setText("");
			countiesText.setText("");
			loadAreas(0, provinceText);
			break;
		case R.id.tv_city:
			countiesText.setText("");
			// The city list needs a chosen province; its text stands in for the check, and
			// provinceId is used as the parent id.
			if (!TextUtils.isEmpty(provinceText.getText().toString())) {
				loadAreas(provinceId, cityText);
			} else {
				ToastUtil.showToast(context, "请先选择省份");
			}
			break;
		case R.id.tv_counties:
			if (!TextUtils.isEmpty(cityText.getText().toString())) {
				loadAreas(cityId, countiesText);
			} else {
				ToastUtil.showToast(context, "请先选择城市");
			}
			break;
		case R.id.tv_save_address:
			saveAddress(defaultCheckBox.isChecked());
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the loading dialog, then requests the children of parentId; the callback receives the
	 * text view the chosen result belongs to.
	 */
	final void loadAreas(int parentId, final TextView targetText) {
		showLoadingDialog();
		final String AddressUrl = "https://api.shop.example/common/area/getByPid.do?pid=";

		httpRequester.send(HttpMethod.GET, AddressUrl + parentId, null, new AreaListCallback(this, targetText));
	}

	private void saveAddress(boolean checked) {
		// Spaces are removed from name and phones before checking, so "Li Lei" counts as 5
		// characters; the detail address keeps its spaces.
		final String consignee = consigneeInput.getText().toString().replaceAll(" ", "");
		final String phone = phoneInput.getText().toString().replaceAll(" ", "");
		final String telPhone = telPhoneInput.getText().toString().replaceAll(" ", "");
		final String provincex = provinceText.getText().toString();
		final String cityx = cityText.getText().toString();
		final String areax = countiesText.getText().toString();
		final String detailAddress = detailAddressInput.getText().toString();
		// Checks run in order and only the first failure is shown as a toast; nothing is sent
		// unless all pass.
		if (TextUtils.isEmpty(consignee)) {
			ToastUtil.showToast(context, "收货人不能为空");
		} else if (consignee.length() < 2 || consignee.length() > 15) {
			ToastUtil.showToast(context, "收件人的长度控制在2到15位之内");
		} else if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(context, "手机号不能为空");
		} else if (!TimeUtil.checkMobile(phone)) {
			ToastUtil.showToast(context, "手机号格式不正确");
		} else if (!isValidTelephone(telPhone)) {
			ToastUtil.showToast(context, "固话格式不正确");
		} else if (TextUtils.isEmpty(provincex)) {
			ToastUtil.showToast(context, "省份不能为空");
		} else if (TextUtils.isEmpty(cityx)) {
			ToastUtil.showToast(context, "城市不能为空");
		} else if (TextUtils.isEmpty(areax)) {
			ToastUtil.showToast(context, "县市不能为空");
		} else if (TextUtils.isEmpty(detailAddress)) {
			ToastUtil.showToast(context, "详细地址不能为空");
		} else if (detailAddress.length() < 5 || detailAddress.length() > 60) {
			ToastUtil.showToast(context, "详细地址长度需控制在5到60个字之内");
		} else {

			SharedPreferences sp = this.getSharedPreferences("app_data_store", MODE_PRIVATE);
			// The same preferences file as onCreate; an empty session id means the user is not
			// logged in and nothing is sent.
			String session_Id = sp.getString("session_Id", "");
			if (TextUtils.isEmpty(session_Id)) {
				ToastUtil.showToast(context, "您还未登录");
			} else {
				showLoadingDialog();

				if (checked) {
					// true_name，province_id，city_id，area_id，app_sessionid，address，tel_phone，mob_phone，is_default
					submitAddress(new String[] { consignee, provinceId + "", cityId + "", areaId + "", session_Id,
							detailAddress, telPhone, phone, "1" });

				} else {
					submitAddress(new String[] { consignee, provinceId + "", cityId + "", areaId + "", session_Id,
							detailAddress, telPhone, phone, "0" });
				}

			}

		}
	}

	/**
	 * Positions in strings must follow the order used by saveAddress: name, province, city, area,
	 * session, address, tel, mobile, default flag.
	 */
	private void submitAddress(String[] strings) {
		RequestParams rp = new RequestParams();
		rp.put("true_name", strings[0]);
		rp.put("province_id", strings[1]);
		rp.put("city_id", strings[2]);
		rp.put("area_id", strings[3]);
		rp.put("app_sessionid", strings[4]);

		rp.put("address", strings[5]);
		rp.put("tel_phone", strings[6]);
		rp.put("mob_phone", strings[7]);
		rp.put("is_default", strings[8]);
		String url = "trade/address/addMy.do";
		if (editMode) {
			rp.put("id", addressId);
			url = "trade/address/editMy.do";
		}

		httpRequester.send(HttpMethod.POST, "https://api.shop.example/" + url, rp, new SaveAddressCallback(this));
	}

	/**
	 * Accepts 11 digits starting with 1 and then 3, 5, 7 or 8, e.g. "13800000000"; an empty value
	 * shows a toast and returns false.
	 */
	private boolean isValidMobile(String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(context, "手机号不能为空");
			return false;
		}
		String PhoneRegular = "[1][3578]\\d{9}";
		return phone.matches(PhoneRegular);
	}

	/**
	 * The landline is optional, so an empty value passes. Strings longer than 9 characters must
	 * use the area-code form, e.g. "010-12345678" (0, 1, one or two digits, hyphen, 5 to 10
	 * digits); shorter ones must be 6 to 9 digits not starting with 0, e.g. "12345678".
	 */
	private boolean isValidTelephone(String tel) {
		if (TextUtils.isEmpty(tel)) {
			return true;
		} else {
			String regexStr1 = "^[0][1-9][0-9]{1,2}-[0-9]{5,10}$";
			String regexStr2 = "^[1-9]{1}[0-9]{5,8}$";
			Pattern pattern1 = Pattern.compile(regexStr1);
			Pattern pattern2 = Pattern.compile(regexStr2);
			if (tel.length() > 9) {
				Matcher matcher = pattern1.matcher(tel);
				return matcher.matches();
			} else {
				Matcher matcher = pattern2.matcher(tel);
				return matcher.matches();
			}
		}
	}

	Dialog loadingDialog;

	/**
	 * The dialog is created once and reused on later calls.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(this, "数据加载中...");
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	/**
	 * Holds a list result: status flag, total, message and rows of area records, each with id,
	 * parent id, name, sort, depth and region.
	 */
	public class LocationBean {

		public long flag;
		public long total;
		public String msg;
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

	@Override
	public void onBackPressed() {
		// Cancels any pending toast so it does not stay on screen after leaving.
		ToastUtil.cancelToast();
		super.onBackPressed();
	}
}

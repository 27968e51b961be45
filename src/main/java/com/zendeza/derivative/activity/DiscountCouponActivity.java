/*
 * Lists the user's coupons in one of two modes, chosen by the mark intent extra. With mark 1 the
 * request adds is_buy_now and the selected goods ids and uses the endpoint for coupons usable on
 * an order, and a discount button returns a result to the caller. In the other mode it lists all
 * coupons, offers an activate action and clears the stored voucher. LoadCouponsThread fetches on a
 * background thread, fills coupons and total, then signals handler with what = 1, or with 0 when
 * no response comes. CouponAdapter reads coupons and the voucher preference to draw each row.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.CouponInfo;
import com.zendeza.derivative.toolUtil.DateUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;

import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountCouponActivity extends DerivativeActivity implements
		View.OnClickListener {

	private TextView titleText;
	private ImageView backButton;
	private TextView rightText;
	private TextView discountButton;

	ListView couponList;
	RelativeLayout couponLayout;
	View noNetworkView;
	private View unusedView;
	private ImageView titleIcon;
	private LinearLayout containerLayout;
	private LinearLayout footerLayout;
	private LinearLayout bottomLayout;
	int total; // 服务器返回数据总数
	private List<CouponInfo> coupons;

	CouponAdapter couponAdapter;
	/**
	 * Replaced in initData by the totalMoney extra, which becomes null if the caller did not pass
	 * it.
	 */
	String totalMoney = "0.00";
    /**
     * Filled only in mode 1, where it is sent as sel_goods_ids.
     */
    private String selectedGoodsIds = "";
	private int mark, isBuyNow;
	/**
	 * Preference store app_data_store. It holds session_Id for requests and voucher, a coupon id
	 * whose row is drawn highlighted.
	 */
	SharedPreferences prefs;

	private Handler handler = new DiscountCouponHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_coupon);
		initViews();
		initData();
	}

	private void initViews() {
		// prefs must be opened here, before initData, because initData edits it in the all-coupons
		// mode.
		prefs = getSharedPreferences("app_data_store", MODE_PRIVATE);
		titleText = (TextView) findViewById(R.id.title_textview);
		discountButton = (TextView) findViewById(R.id.btn_discount);
		discountButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.left_imageview_id);
		rightText = (TextView) findViewById(R.id.right_textview_id);
		backButton.setOnClickListener(this);
		couponList = (ListView) findViewById(R.id.lv_coupon);
		noNetworkView = findViewById(R.id.ic_no_network);
		couponLayout = (RelativeLayout) findViewById(R.id.tv_coupon);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		totalMoney = getIntent().getStringExtra("totalMoney");
		mark = getIntent().getIntExtra("mark", 0);
		// Both extras default to 0, so a caller that passes neither gets the all-coupons mode.
		isBuyNow = getIntent().getIntExtra("is_buy_now", 0);
		rightText.setText("激活");
        if (mark == 1) {
			selectedGoodsIds = getIntent().getStringExtra("sel_goods_ids");
			discountButton.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);
		} else {
			rightText.setVisibility(View.VISIBLE);
			rightText.setOnClickListener(this);
			discountButton.setVisibility(View.GONE);
			// Removing voucher here means no row is drawn highlighted when browsing all coupons;
			// commit writes synchronously.
			prefs.edit().remove("voucher").commit();
		}

		titleText.setText("我的优惠券");
		if (NetworkUtil.isNetworkAvailable(context)) {
			noNetworkView.setVisibility(View.GONE);
			// Loading runs off the main thread, and results reach the UI only through handler.
			new LoadCouponsThread().start();
		} else {
			noNetworkView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取优惠券列表
	 */
	private class LoadCouponsThread extends Thread {
		@Override
		public void run() {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			StringBuffer sb = new StringBuffer();
			try {
				// The session id is read from prefs on every run, so a reload uses the current
				// stored value.
				nvps.add(new BasicNameValuePair("app_sessionid", prefs.getString(
						"session_Id", null)));
				// 订单使用优惠券时获取用户可用的
				if (mark == 1) {
					nvps.add(new BasicNameValuePair("is_buy_now", isBuyNow
							+ ""));
					nvps.add(new BasicNameValuePair("sel_goods_ids",
							selectedGoodsIds + ""));
					sb.append("http://mapi.store.example/").append(
							"trade/vocher/myOrderCanUseList.do");
				}
				// 获取用户所有的优惠券
				else {
					sb.append("http://mapi.store.example/").append(
							"trade/vocher/myList.do");
				}
				// Logs only whether a session id exists, not its value.
				Log.i("SESSION_ID", "session_Id present: "
						+ (prefs.getString("session_Id", null) != null));
				String result = HttpUtil.postForm(sb.toString(), nvps);
				System.out.println("=====我的优惠券response我的优惠券=====" + result);
				if (result != null) {
					JSONObject jsonResult = new JSONObject(result);
					// The response nests the list: an outer rows object holds its own rows array
					// and total.
					JSONObject jsonObject = jsonResult.getJSONObject("rows");
					JSONArray rows = jsonObject.getJSONArray("rows");
					total = jsonObject.getInt("total");
					// A fresh list replaces the previous one on each load, so a reload after
					// activation shows the server's current set.
					coupons = new ArrayList<CouponInfo>();
					for (int i = 0; i < rows.length(); i++) {
						CouponInfo coupon = new CouponInfo();
						JSONObject object = (JSONObject) rows.get(i);
						coupon.desc = object.getString("voucher_desc");
						coupon.price = object.getString("voucher_price");
						coupon.limit = object.getInt("voucher_limit");
						coupon.id = object.getString("voucher_id");
						// voucher_end_date is read as a long and turned into display text by
						// DateUtil.
						coupon.validityTime = DateUtil.formatDate(object
								.getLong("voucher_end_date"));
						coupons.add(coupon);
					}
					// what = 1 is sent only after every row parsed. A JSON failure falls into the
					// catch below, and no message is sent.
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				@SuppressWarnings("unused")
				String err = e.getLocalizedMessage();
			}
		}
	}

	class CouponAdapter extends BaseAdapter {
		final DiscountCouponActivity activity = DiscountCouponActivity.this;

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView.
			convertView = getLayoutInflater().inflate(
					R.layout.lv_coupon_item, null);
			TextView couponDesc = (TextView) convertView
					.findViewById(R.id.coupon_desc);
			TextView brandName = (TextView) convertView
					.findViewById(R.id.brand_name);
			TextView effectTime = (TextView) convertView
					.findViewById(R.id.effect_time);
			RelativeLayout couponBbg = (RelativeLayout) convertView
					.findViewById(R.id.rl_coupon_list);

			String voucher = prefs.getString("voucher", "");
			final CouponInfo coupon = coupons.get(position);
			// A stored voucher id matching this coupon gives the row the selected background.
			if (voucher.equals(coupon.id)) {
				couponBbg.setBackgroundResource(R.drawable.xuanzhongzhuangtai);
			}
			effectTime.setText("有效期至：" + coupon.validityTime);
			// A row with the expired status gets the no_usable background, which overrides any
			// selected background set just above.
			if ("失效".equals(coupon.status)) {
				couponBbg.setBackgroundResource(R.drawable.no_usable);
				couponDesc.setText(coupon.price + "元优惠券，"
						+ coupon.useableCount);
				brandName.setText(coupon.price + "元预发代金券");
			} else {
				couponDesc.setText(coupon.name + "   " + coupon.price
						+ "   " + coupon.useableCount);
				brandName.setText(coupon.price + "元预发代金券");
			}
			// Rows are clickable only in order mode. The listener receives the adapter, the coupon
			// and the row view.
			if (mark == 1) {
				couponBbg.setOnClickListener(new CouponClickListener(this,
						coupon, couponBbg));
			}
			// Runs last, so the description always shows coupon.desc, whatever text a branch above
			// set first.
			couponDesc.setText(coupon.desc);

			return convertView;
		}

		@Override
		public int getCount() {
			// coupons is filled by LoadCouponsThread and must exist before this adapter is
			// attached.
			return coupons.size();
		}

	}

	private class CouponViewHolder {
		public TextView couponDesc;
		public TextView brandName;
		public TextView effectTime;
		public TextView priceText;
		public TextView countText;
		public TextView limitText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id:
			finish();
			break;

		case R.id.right_textview_id:
			// Opens activation with request code 44. A return with result code 0x21 triggers a
			// reload in onActivityResult.
			Intent intent = new Intent(context, ActivateCouponActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("app_sessionid", application.extraText);
			intent.putExtras(bundle);
			startActivityForResult(intent, 44);
			break;

		case R.id.btn_discount:
			if (mark == 1) {
				Intent intentBalance = new Intent(DiscountCouponActivity.this,
						BalanceActivity.class);
				intentBalance.putExtra("voucher_price", "0.00");
				// In order mode this returns a zero voucher price and clears the stored voucher,
				// with result code 0x5c for the caller.
				prefs.edit().remove("voucher").commit();
				setResult(0x5c, intentBalance);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode rather than requestCode, so any launched activity that returns
		// 0x21 starts a fresh LoadCouponsThread.
		switch (resultCode) {
		case 0x21:
			new LoadCouponsThread().start();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

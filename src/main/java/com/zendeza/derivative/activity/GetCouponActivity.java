/*
 * Shows the coupons offered by the server and lets each one be exchanged. onCreate shows a loading
 * dialog and runs CouponListTask, which sends a GET for the list, stores the array in coupons and
 * reports the server flag (or -1 on failure) to messageHandler as Message.what. showCoupons shows
 * the list, hides the empty and no-network views, and binds a CouponAdapter over coupons. Each
 * row's get button receives a CouponItemClickListener. ExchangeCouponTask posts a coupon id with
 * the session value and reports a remapped flag plus the server message through the same handler.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.http.HttpUtil;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取优惠券界面.
 */
public class GetCouponActivity extends DerivativeActivity implements View.OnClickListener {

	private ImageView leftImage;
	ListView couponList;
	View noNetworkView;
	RelativeLayout couponEmptyLayout;
	Dialog loadingDialog;
	private CouponAdapter couponAdapter;

	/**
	 * Stays null until a response contains "list"; CouponAdapter.getCount calls length() on it, so
	 * showCoupons needs it set first.
	 */
	private JSONArray coupons = null; //优惠券列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_get_discount_coupon);
		
		//初始化标题
		leftImage = (ImageView) findViewById(R.id.left_imageview_id);
		couponList = (ListView) findViewById(R.id.get_lv_coupon);//优惠券列表
		noNetworkView = findViewById(R.id.ic_no_network);
		couponEmptyLayout = (RelativeLayout) findViewById(R.id.tv_coupon);//根据couponList显示或隐藏
		leftImage.setOnClickListener(GetCouponActivity.this);
		// Shown before the task starts; dismissLoading closes it only if it is still showing.
		loadingDialog = LoadingDialogs.createProgressDialog(context, "数据获取中....");//自定义的加载dialog
		loadingDialog.show();
		
		// The empty String[] becomes the varargs array itself, so the String[] cast in
		// doInBackground succeeds.
		new CouponListTask().execute(new String[0]);//获取优惠券列表
		
	}
	
	/*获取优惠券列表成功后显示到listview上*/
	final void showCoupons() {
		couponList.setVisibility(View.VISIBLE);
		couponEmptyLayout.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.GONE);
		couponAdapter = new CouponAdapter(context, coupons);
		couponList.setAdapter(couponAdapter);
	}
	
	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected Handler messageHandler = new GetCouponHandler(this);

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.left_imageview_id:
			finish();//销毁当前Activity
			break;
		}
		
	}
	
	/*获取优惠券信息*/
	class CouponListTask extends AsyncTask {
		/**
		 * Stays 0 when a response has no "flag" key; -1 marks a null response or an exception.
		 */
		protected int resultCode;

		@Override
		protected Object doInBackground(Object... params) {
			return fetchCoupons((String[]) params);
		}

		protected String fetchCoupons(String... params) {
			//获取优惠券
			StringBuffer strUrl = new StringBuffer();
			try {
				strUrl.append("http://mapi.store.example/").append("trade/Vocher/vocherList.do");
				String result = HttpUtil.get(strUrl.toString());
				if (result != null) {
					JSONObject datasets = new JSONObject(result); //获取到的json数据
					if (datasets.has("flag")) {
						resultCode = datasets.getInt("flag");
					}
					/*从JSONObject当中获取到优惠券数据*/
					if (datasets.has("list")) {
						coupons = datasets.getJSONArray("list");
					}
				} else {
					resultCode = -1;//-1:获取异常 
				}
			} catch (Exception e) {
				resultCode = -1;
				e.getLocalizedMessage();
			}
			
			
			// The outcome travels only through this Message; doInBackground returns null, so
			// nothing reaches onPostExecute.
			Message msg = Message.obtain();
			msg.what = resultCode;
			messageHandler.sendMessage(msg);
			return null;
		}
	}

	/*数据绑定器*/
	class CouponAdapter extends BaseAdapter {
		final GetCouponActivity activity = GetCouponActivity.this;
		private LayoutInflater inflater;
		private JSONArray coupons;

		public CouponAdapter(Context context, JSONArray coupons) {
			inflater = LayoutInflater.from(context);//将xml转换为view【inflate】
			this.coupons = coupons;
		}

		/*返回多少个优惠券，例如无，1 或者多*/
		@Override
		public int getCount() {
			// Throws if the adapter was built while coupons was still null.
			return coupons.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an out-of-range position instead of throwing.
			Object objectCoupon = null;
			try {
				objectCoupon = coupons.get(position);
			} catch(Exception e) {
				e.getLocalizedMessage();
			}
			return objectCoupon;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			//GetCouponActivity 获取获取优惠券 组件容器
			CouponViewHolder viewHolder;
			// New rows get their view holder stored as the tag, and recycled rows reuse it, so
			// findViewById runs only once per row view.
			if (convertView == null) {
				viewHolder = new CouponViewHolder();
				convertView = inflater.inflate(R.layout.get_coupon_listview_item, null);//获取优惠券列表item布局
				viewHolder.couponDesc = (TextView) convertView.findViewById(R.id.coupon_desc);
				viewHolder.couponCondition = (TextView) convertView.findViewById(R.id.coupon_condition);
				viewHolder.getButton = (TextView) convertView.findViewById(R.id.get_button_condition);
				viewHolder.brandName = (TextView) convertView.findViewById(R.id.brand_name);
				viewHolder.effectTime = (TextView) convertView.findViewById(R.id.effect_time);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CouponViewHolder) convertView.getTag();
			}
			
			// Reads price, limit, start_time and end_time; price "20" with limit "100" shows "¥20"
			// and "满100可用". If a key is missing or a time fails to parse, the rest is skipped, and
			// a recycled row keeps whatever text it showed before.
			try {
				JSONObject rowset = coupons.getJSONObject(position);//获取到的优惠券
				viewHolder.couponDesc.setText("¥" + rowset.getString("price"));//设置优惠券金额
				viewHolder.couponCondition.setText("满" + rowset.getString("limit") + "可用");//设置优惠券消费条件
				long startTime = Long.parseLong(rowset.getString("start_time"));
				long endTime = Long.parseLong(rowset.getString("end_time"));
				viewHolder.effectTime.setText(DateUtil.formatDateWithDots(startTime)
						+ "-" + DateUtil.formatDateWithDots(endTime));//设置优惠券有效时间
				// A new listener is attached on every bind, carrying this adapter and the current
				// row's JSON.
				viewHolder.getButton.setOnClickListener(new CouponItemClickListener(this, rowset));//设置优惠券兑换点击事件
			} catch(Exception e) {
				e.getLocalizedMessage();
			}
			
			return convertView;
		}

		class CouponViewHolder {
			public TextView couponDesc;//优惠券描述
			public TextView couponCondition;//优惠券使用条件
			public TextView getButton;//获取按钮
			public TextView brandName;//品牌名称
			public TextView effectTime;//优惠券有效时间
		}
	}

	/*兑换优惠券为订单金额*/
	class ExchangeCouponTask extends AsyncTask {
		protected int resultCode;
		protected String resultMessage;//兑换结果描述

		@Override
		protected Object doInBackground(Object... params) {
			return exchangeCoupon((String[]) params);
		}

		protected String exchangeCoupon(String... params) {
			//兑换优惠券
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			StringBuffer strUrl = new StringBuffer();
			try {
				// params[0] is the coupon id, and app_sessionid comes from application.extraText.
				nameValuePairs.add(new BasicNameValuePair("id", params[0]));//couponId
				nameValuePairs.add(new BasicNameValuePair("app_sessionid", application.extraText));
				strUrl.append("http://mapi.store.example/").append("trade/Vocher/voucherexchange.do");
				String result = HttpUtil.postForm(strUrl.toString(), nameValuePairs);
				if (result != null) {
					JSONObject datasets = new JSONObject(result);
					if (datasets.has("flag")) {
						resultCode = datasets.getInt("flag");
						// The server flags 0 and 1 are remapped to 3 and 4 before sending, because
						// this task and CouponListTask report through the same messageHandler.
						if (resultCode == 0) {
							resultCode = 3;
						}
						if (resultCode == 1) {
							resultCode = 4;
						}
					}
					
					if (datasets.has("msg")) {
						resultMessage = datasets.getString("msg");
					}
				} else {
					// On failure resultCode is -1 and resultMessage stays null, so msg.obj is
					// null.
					resultCode = -1;
				}
			} catch (Exception e) {
				resultCode = -1;
				e.getLocalizedMessage();
			}
			
			Message msg = Message.obtain();
			msg.what = resultCode;
			msg.obj = resultMessage;
			messageHandler.sendMessage(msg);
			return null;
		}
	}

}

/*
 * Shows the detail screen for one order. onCreate binds the views and reads the order id and
 * supplier mode from the launching intent. refreshOrder then starts worker threads that post form
 * requests. OrderDetailThread turns the response into orderInfo and reports through
 * messageHandler. LogisticsThread keeps the newest tracking line in logisticsText.
 * OrderDetailAdapter builds every list row from orderInfo, and the click handlers also read
 * orderInfo, so both need a completed detail request. The worker threads write orderInfo,
 * logisticsText and servicePhone, which UI-thread code reads later.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import imageloader.ImageLoader;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.SingleOrderInfo;
import com.zendeza.derivative.info.UserOrderInfo;
import com.zendeza.derivative.toolUtil.DateUtil;
import com.zendeza.derivative.toolUtil.DialogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends DerivativeActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backIcon;
	private TextView titleText;
	ListView detailListView;
	private LinearLayout contentLayout, netErrorLayout, adviceLayout;
	LinearLayout confirmReceiveLayout, cancelLayout, payLayout, refundLayout,evaluateLayout, urgeLayout, logisticsLayout;
	TextView refundText;
	RelativeLayout bottomTitleLayout;
	String orderId;
	private SharedPreferences sessionPrefs;
	/**
	 * Set by OrderDetailThread from the parsed response, even when the server flag is not 1. It is
	 * null until that first parse, yet onClick, cancelOrder, onItemClick and the adapter all
	 * dereference it.
	 */
	public SingleOrderInfo orderInfo;
	OrderDetailAdapter orderAdapter;
	ImageLoader imageLoader;
	Activity activity;
	/**
	 * Read from the intent extra "mix_supplier" and defaults to 0. Zero starts the logistics
	 * request in refreshOrder. One lets the goods rows show their own logistics button.
	 */
	long mixSupplier = 0;
	/**
	 * Starts empty so that the header row's trimmed-empty check hides the logistics block until
	 * LogisticsThread stores a tracking line.
	 */
	private String logisticsText = "";
	private int pendingCount = 0;
	private int retryCount = 0;
	Dialog loadingDialog;
	private String extraValue;
	private String extraText;
	private String sessionText = "";
	private String tempText = "";
	private String selectedState = "0";
	private String tag2;
	private int dialogState = 0;
	/**
	 * Carries codes from the worker threads. Code 0 carries error text in obj, 1 follows a
	 * successful detail parse, 7 follows a successful confirm-receipt call, and 8 carries that
	 * call's server msg.
	 */
	@SuppressLint("NewApi")
	private Handler messageHandler = new OrderDetailHandler(OrderDetailActivity.this);

	// 客服电话
	String servicePhone = null;
	private List<UserOrderInfo> userOrderList;

	/**
	 * initViews must run before initData, because refreshOrder toggles contentLayout and
	 * netErrorLayout, which only initViews looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initViews();
		initData();
	}

	/**
	 * activity is assigned first because the ImageLoader constructors and the network check in
	 * refreshOrder both take it.
	 */
	private void initData() {
		activity = this;

		// With external storage mounted, images are cached under the app's external cache dir in
		// "imgCache/". Otherwise the loader's own default constructor is used.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dir = activity.getExternalCacheDir().getAbsolutePath()
					+ "/imgCache/";
			imageLoader = new ImageLoader(activity, dir);
		} else {
			imageLoader = new ImageLoader(activity);
		}
		// Each request thread and the cancel dialog read "session_Id" from this prefs file; an
		// absent key gives an empty string.
		sessionPrefs = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		orderId = getIntent().getStringExtra("order_id");
		// A missing extra gives 0, so the logistics request runs.
		mixSupplier = getIntent().getLongExtra("mix_supplier", 0);
		refreshOrder();
	}

	/**
	 * The activity itself is registered as the click listener for the back icon and each bottom
	 * action layout; onClick then tells them apart by view id.
	 */
	private void initViews() {
		detailListView = (ListView) findViewById(R.id.lv_order_detail);
		detailListView.setOnItemClickListener(this);
		backIcon = (ImageView) findViewById(R.id.left_iv_return);
		backIcon.setOnClickListener(this);
		logisticsLayout = (LinearLayout) findViewById(R.id.lookwuliu);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		netErrorLayout = (LinearLayout) findViewById(R.id.rl_net_connected);
		logisticsLayout.setOnClickListener(this);
		confirmReceiveLayout = (LinearLayout) findViewById(R.id.confirm_receive_goods);
		confirmReceiveLayout.setOnClickListener(this);
		urgeLayout = (LinearLayout) findViewById(R.id.urger_send);
		urgeLayout.setOnClickListener(this);
		payLayout = (LinearLayout) findViewById(R.id.now_pay);
		payLayout.setOnClickListener(this);
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_order);
		adviceLayout = (LinearLayout) findViewById(R.id.advice_cpmplaint);
		refundLayout = (LinearLayout) findViewById(R.id.tuihuo);
		refundText = (TextView) findViewById(R.id.tv_tuihuo);
		adviceLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		refundLayout.setOnClickListener(this);
		evaluateLayout = (LinearLayout) findViewById(R.id.go_eva);
		evaluateLayout.setOnClickListener(this);
		bottomTitleLayout = (RelativeLayout) findViewById(R.id.rl_bottom_title);
	}

	/**
	 * Passes the flag straight on: 1 picks the consultation prompt and any other value picks the
	 * complaint prompt.
	 */
	protected void openServiceDialog(int i) {
		showCallDialog(i);
	}

	/**
	 * Only resultCode is checked, not requestCode. So 100 or 101 from any child, including the
	 * refund screen started with request 98, reloads the order.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 100) 
		{
			refreshOrder();
			// This runs at once on the current data. The reloaded order only arrives later through
			// messageHandler.
			orderAdapter.notifyDataSetChanged();
		} 
		else if (resultCode == 101)
		{
			refreshOrder();
			orderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * When offline it shows the error layout and starts no request, so orderInfo keeps whatever it
	 * held before.
	 */
	private void refreshOrder() {
		if (NetworkUtil.isConnected(activity)) {
			contentLayout.setVisibility(View.VISIBLE);
			netErrorLayout.setVisibility(View.GONE);
			// Each call builds a new dialog and overwrites loadingDialog with it.
			loadingDialog = LoadingDialogs.createProgressDialog(this, "订单详情正在加载...");
			loadingDialog.show();
			// Both threads run at the same time, so logisticsText may be filled before or after
			// the order detail arrives.
			if (mixSupplier == 0) {
				new LogisticsThread().start();
			}
			new OrderDetailThread().start();
		} else {
			contentLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Dispatches on the clicked view id. Several branches do nothing at all when offline, while
	 * others show a network toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv_return:
			// The toast is cancelled along with finishing, so no pending toast stays on screen
			// after leaving.
			finish();
			ToastUtil.cancelToast();
			break;

			//物流信息
		case R.id.lookwuliu:
			// Unlike the complaint branch, an offline tap here gives no toast.
			if (NetworkUtil.isConnected(activity)) {
				Intent intent = new Intent(this, LogisticsActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
			break;

			//取消订单
		case R.id.cancel_order:
			cancelOrder();
			break;

			//投诉建议
		case R.id.advice_cpmplaint:
			if (NetworkUtil.isConnected(activity)) {
				showCallDialog(0);
			} else {
				ToastUtil.showToast(this, "请检查您的网络连接！");
			}
			break;

			//退货
		case R.id.tuihuo:
			// The refund screen opens only when the order's lock_state is "0" and its order_state
			// is "20". In every other case intent stays null and the tap does nothing. Request
			// code 98 brings the result back into onActivityResult.
			Intent intent = null;
			if ("0".equals(orderInfo.data.lock_state))
			{
				if ("20".equals(orderInfo.data.order_state)) 
				{
					intent = new Intent(activity, BackMoneyActivity.class);
				}
				if (intent != null) 
				{
					intent.putExtra("order_id", orderId);
					intent.putExtra("order_state", orderInfo.data.order_state);
					intent.putExtra("order_sn", orderInfo.data.order_sn);
					intent.putExtra("order_amount", orderInfo.data.order_amount);
					startActivityForResult(intent, 98);
				}
			}
			break;

			//催发货
		case R.id.urger_send:
			if (NetworkUtil.isConnected(activity)) 
			{
				// Only shows an acknowledgement toast; no request is sent from here.
				ToastUtil.showToast(this, "您的请求已送达！");
			} 
			else
			{
				ToastUtil.showToast(this, "请检查您的网络连接！");
			}
			break;

			// 确认收货
		case R.id.confirm_receive_goods:
			if (NetworkUtil.isConnected(activity)) 
			{
				confirmReceipt();
			}
			else
			{
				ToastUtil.showToast(this, "请检查您的网络连接！");
			}
			break;

		case R.id.go_eva:

			if (NetworkUtil.isConnected(activity)) 
			{
			// This activity finishes after starting the evaluation screen, so going back does not
			// return to the detail view.
			Intent intent1 = new Intent(this, OrderEvaluationActivity.class);
			intent1.putExtra("orderId", orderId);
			startActivity(intent1);
			finish();
			}
			break;

			//立即支付
		case R.id.now_pay:
			if (NetworkUtil.isConnected(activity)) 
			{
				Intent intent2 = new Intent(this, OrderPayActivity.class);
				intent2.putExtra("orderId", orderId);
				intent2.putExtra("fragment","fragment");
				startActivity(intent2);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Needs a loaded orderInfo for order_sn. The session id falls back to an empty string when
	 * none is stored.
	 */
	private void cancelOrder() {

		DialogUtil.showCancelOrderDialog(sessionPrefs.getString("session_Id", ""),activity,orderId,
				orderInfo.data.order_sn,new OrderDetailActionListener(this));

	}


	/**
	 * Builds a full-screen dialog from the view_call layout. The number shown is servicePhone,
	 * which stays null unless ServiceInfoThread has set it. Both the cancel and confirm listeners
	 * receive the dialog so they can act on it.
	 */
	public void showCallDialog(final int i){

		final Dialog dialog = new Dialog(activity, R.style.FullScreenDialog);
		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.view_call, null);
		TextView cancelText = (TextView) view1.findViewById(R.id.tv_cancel);
		TextView callNumText = (TextView) view1.findViewById(R.id.tv_call_kefu);
		TextView showNumText = (TextView) view1.findViewById(R.id.tv_phone);
		showNumText.setText(servicePhone);
		if (i==1) {
			callNumText.setText("咨询请拨打客服电话?");
		}else {
			callNumText.setText("您若要投诉建议，请拨打投诉建议电话?");
		}
		cancelText.setOnClickListener(new CloseDialogClickListener(this,dialog));

		TextView confirmText = (TextView) view1.findViewById(R.id.tv_confirm);
		confirmText.setOnClickListener(new CallPhoneClickListener(this,dialog));
		dialog.setContentView(view1);
		dialog.show();

	}
	/**
	 * Row 0 is the header, so goods rows start at 1 and map to index position - 1. For example,
	 * with 3 goods, positions 1 to 3 map to indices 0 to 2. Position 4 (gift row) and 5 (summary
	 * row) fail the range check and are ignored.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (position >= 1 && position <= orderInfo.data.goods.size()) {

			SingleOrderInfo.Data.Goods good = orderInfo.data.goods.get(position - 1);

			Intent itentGoodDetail = new Intent(OrderDetailActivity.this, TransferActivity.class);
			itentGoodDetail.putExtra("goods_id", good.goods_id);
			startActivity(itentGoodDetail);
		}
	}

	/** 确认收货 */
	private void confirmReceipt() {

		// Reuses the call layout as a yes/no confirmation. It hides the phone text, relabels both
		// buttons and gives the confirm button to RefreshOrderClickListener.
		final Dialog dialog = new Dialog(activity, R.style.FullScreenDialog);
		final View view1 = View.inflate(activity, R.layout.view_call, null);
		TextView cancelText = (TextView) view1.findViewById(R.id.tv_cancel);
		TextView confirmText = (TextView) view1.findViewById(R.id.tv_confirm);
		TextView showNumText = (TextView) view1.findViewById(R.id.tv_phone);
		showNumText.setVisibility(View.GONE);
		TextView callNumText = (TextView) view1.findViewById(R.id.tv_call_kefu);
		callNumText.setText("提示：确认收货吗？");
		cancelText.setText("取消");
		confirmText.setText("确定");
		cancelText.setOnClickListener(new DismissDialogClickListener(this,dialog));
		confirmText.setOnClickListener(new RefreshOrderClickListener(this,dialog));
		dialog.addContentView(view1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.show();

	}
	/**
	 * Row layout: position 0 is the header, 1 to n are the n goods, n+1 is the gift row and n+2 is
	 * the order summary. getView inflates a fresh view on every call and never reuses contentView.
	 */
	class OrderDetailAdapter extends BaseAdapter
	{
		/**
		 * Both names refer to the enclosing activity, and this activity field shadows the outer
		 * one inside the adapter.
		 */
		final OrderDetailActivity outer = OrderDetailActivity.this, activity = outer;
		@Override
		public int getCount() {
			// Three fixed rows plus one row per goods item; for example, 2 goods give a count of
			// 5. This throws if orderInfo is still null.
			return orderInfo.data.goods.size() + 3;

		}
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View contentView, ViewGroup parent) 
		{
			View orderView = null;
			if (position == 0)
			{
				orderView = getLayoutInflater().inflate(R.layout.orderdeatil_title_item, null);

				TextView contactTitleText = (TextView) orderView.findViewById(R.id.name_phone);
				TextView contactAddressText = (TextView) orderView.findViewById(R.id.tv_address_wuliu);
				LinearLayout show_address_wuliu = (LinearLayout) orderView.findViewById(R.id.ll_iv);
				LinearLayout ll_iv_cb_annoy = (LinearLayout) orderView.findViewById(R.id.ll_iv_cb_annoy);
				RelativeLayout llDeatilLayout = (RelativeLayout) orderView.findViewById(R.id.ll_logistics_detail);

				RelativeLayout llAddressDetailLayout = (RelativeLayout) orderView.findViewById(R.id.rl_address_detail);

				//如果是 0 ，显示收货地址布局
				if ("0".equals(orderInfo.data.is_virtual)) 
				{
					llAddressDetailLayout.setVisibility(View.VISIBLE);
					ll_iv_cb_annoy.setVisibility(View.VISIBLE);

					//显示物流信息
					if (!TextUtils.isEmpty(logisticsText.trim())) 
					{
						llDeatilLayout.setVisibility(View.VISIBLE);
						contactAddressText.setText(logisticsText);
						show_address_wuliu.setVisibility(View.VISIBLE);
						llDeatilLayout.setOnClickListener(new LogisticsClickListener(this));
					}

				} 

				// Receiver name and phone are joined with two spaces in the header.
				contactTitleText.setText(orderInfo.data.common_data.reciver_name + "  " + orderInfo.data.common_data.reciver_info.phone);
				((TextView)orderView.findViewById(R.id.tv_address_detail)).setText(orderInfo.data.common_data.reciver_info.address);
				//订单号
				((TextView)orderView.findViewById(R.id.tv_order_number)).setText(orderInfo.data.order_sn);
				//订单状态
				TextView ordeterDeatilText = (TextView) orderView.findViewById(R.id.order_status);
				//已完成但未评价的订单显示未评价。
				if ("已完成".equals(orderInfo.data.state_text) && "0".equals(orderInfo.data.evaluation_state)) 
				{
					ordeterDeatilText.setText("未评价");
				}
				else
				{
					ordeterDeatilText.setText(orderInfo.data.state_text);
				}

			} 
			else if (position == orderInfo.data.goods.size() + 1)
			{

				orderView = getLayoutInflater().inflate(R.layout.order_present_item, null);
				ImageView hasPresent = (ImageView) orderView.findViewById(R.id.iv_person);
				GridView giftGv = (GridView) orderView.findViewById(R.id.iv_zeng_content);
				// The gift row is inflated even when there are no gifts. With an empty
				// gift_list.rows list, only its icon and grid are hidden.
				if (orderInfo.data.gift_list.rows.size() == 0) 
				{
					hasPresent.setVisibility(View.GONE);
					giftGv.setVisibility(View.GONE);
				}
				else
				{
					hasPresent.setVisibility(View.VISIBLE);
					giftGv.setVisibility(View.VISIBLE);
					giftGv.setOnTouchListener(new GoodsTouchListener(this));
					//该订单下的赠品
					giftGv.setAdapter(new GiftListAdapter(this));
					giftGv.setOnItemClickListener(new GiftItemClickListener(this));
				}

			} 
			else if (position == orderInfo.data.goods.size() + 2)
			{
				orderView = getLayoutInflater().inflate(R.layout.order_detail_bottom_title, null);
				//运费
				TextView shippingFee = (TextView) orderView.findViewById(R.id.shipping_fee);
				//优惠劵
				TextView priceText = (TextView) orderView.findViewById(R.id.price_id);
				//活动优惠
				TextView activityText = (TextView) orderView.findViewById(R.id.discount);
				//实付款
				TextView realPriceText = (TextView) orderView.findViewById(R.id.real_price);
				//留言备注
				TextView orderMessage = (TextView) orderView.findViewById(R.id.liuyanbeizhu);
				//发票抬头
				TextView invoietitle = (TextView) orderView.findViewById(R.id.invioce);
				//订单创建时间
				TextView tv_create_time = (TextView) orderView.findViewById(R.id.create_time);
				//支付时间
				TextView tv_pay_time = (TextView) orderView.findViewById(R.id.pay_time);
				TextView tvPhoneDesc = (TextView) orderView.findViewById(R.id.tv_phone_desc);
				//发货时间
				TextView tvSendTime = (TextView) orderView.findViewById(R.id.send_time);
				RelativeLayout rlQuestion = (RelativeLayout) orderView.findViewById(R.id.rl_question);
				RelativeLayout sheepRl = (RelativeLayout) orderView.findViewById(R.id.sheep_id);
				ImageView gdhIv = (ImageView) orderView.findViewById(R.id.gdh);
				// The shipping fee block is shown only for orders with is_virtual "0", the same
				// flag that controls the address block.
				if ("0".equals(orderInfo.data.is_virtual)) 
				{
					sheepRl.setVisibility(View.VISIBLE);
					gdhIv.setVisibility(View.VISIBLE);
				} 
				else 
				{
					sheepRl.setVisibility(View.GONE);
					gdhIv.setVisibility(View.GONE);
				}
				shippingFee.setText("¥" + orderInfo.data.shipping_fee);
				//判断优惠劵的值是否为空
				if ("".equals(orderInfo.data.common_data.voucher_price))
				{
					// When voucher_price is an empty string, appending "0.00" renders "¥0.00". Any
					// other value is shown as it is.
					priceText.setText("¥" +orderInfo.data.common_data.voucher_price + "0.00");
				}
				else 
				{
					priceText.setText("¥" +orderInfo.data.common_data.voucher_price);
				}
				realPriceText.setText("¥" + orderInfo.data.order_amount);
				//留言备注
				if (orderInfo.data.common_data.order_message == null) 
				{
					orderMessage.setText("留言备注:"+"无");
				}
				else 
				{
					orderMessage.setText("留言备注:"+orderInfo.data.common_data.order_message);
				}
				//发票抬头
				String fapiaotitil = "";
				// Walks the invoice_info keys looking for the title key. If the map is non-empty
				// but lacks that key, the title stays an empty string after the label.
				if (orderInfo.data.common_data.invoice_info.keySet().size() != 0) 
				{
					Iterator iterator = orderInfo.data.common_data.invoice_info.keySet().iterator();
					while (iterator.hasNext()) 
					{
						Object obj = iterator.next();
						String objString = obj.toString();
						if ("抬头".equals(objString)) 
						{
							fapiaotitil = orderInfo.data.common_data.invoice_info.get(objString);
						}
					}
					invoietitle.setText("发票抬头:" + fapiaotitil);
				}
				else 
				{
					invoietitle.setText("发票抬头:"+"无");
				}

				//订单创建时间

				tv_create_time.setText(DateUtil.formatDateTime(Long.parseLong(orderInfo.data.add_time)));
				//支付时间

				long timePay = Long.parseLong(orderInfo.data.payment_time);
				// A payment_time of 0 means unpaid. Like add_time, a non-numeric value makes
				// parseLong throw from inside getView.
				if (timePay == 0) 
				{
					tv_pay_time.setText("未付款");
				}
				else 
				{
					tv_pay_time.setText(DateUtil.formatDateTime(timePay));
				}
				//发货时间
				long send_time = Long.parseLong(orderInfo.data.common_data.shipping_time);
				// A shipping_time of 0 means not yet shipped.
				if (send_time == 0) 
				{
					tvSendTime.setText("未发货");
				}
				else 
				{
					tvSendTime.setText(DateUtil.formatDateTime(send_time));
				}
				// Order state "40" labels the row as complaints, every other state as customer
				// service. OrderStateClickListener handles the tap either way.
				if ("40".equals(orderInfo.data.order_state)) 
				{
					tvPhoneDesc.setText("投诉建议");
				}
				else 
				{
					tvPhoneDesc.setText("咨询客服");
				}
				rlQuestion.setOnClickListener(new OrderStateClickListener(this));

			} 
			else 
			{

				// Goods rows are shifted by one for the header, matching the mapping in
				// onItemClick.
				final SingleOrderInfo.Data.Goods good = orderInfo.data.goods.get(position - 1);
				orderView = getLayoutInflater().inflate(R.layout.balance_listview_item, null);
				TextView tvGoodNames = (TextView) orderView.findViewById(R.id.shopping_cart_good_name);
				TextView tvGoodprice = (TextView) orderView.findViewById(R.id.good_unit_price);
				TextView goodamount = (TextView) orderView.findViewById(R.id.good_number);
				TextView couponText = (TextView) orderView.findViewById(R.id.coupon_desc);
				ImageView imageView = (ImageView) orderView.findViewById(R.id.shopping_cart_imageview);
				final RelativeLayout rl_zenping = (RelativeLayout) orderView.findViewById(R.id.rl_present_gift);
				final GridView ivContentGv = (GridView) orderView.findViewById(R.id.iv_zeng_content);
				Button look_wuliu = (Button) orderView.findViewById(R.id.lookwuliu);
				final Button backGoods = (Button) orderView.findViewById(R.id.back_money_goods);

				//商家订单显示物流信息
				if (mixSupplier == 1) 
				{
					//只有需要收货地址的商品才显示物流
					if ("0".equals(orderInfo.data.is_virtual)) 
					{
						//判断商品是否已发货
						if ("已发货".equals(orderInfo.data.state_text)) 
						{
							// For supplier orders that are not virtual, the button appears when
							// the state text is shipped or completed. Otherwise it keeps the
							// layout's default visibility.
							look_wuliu.setVisibility(View.VISIBLE);
						}
						if ("已完成".equals(orderInfo.data.state_text)) 
						{
							look_wuliu.setVisibility(View.VISIBLE);
						}
					} 

				} 
				else 
				{
					// In non-supplier mode the per-goods logistics button is always hidden.
					look_wuliu.setVisibility(View.GONE);
				}

				//如果订单的状态是 30
				if ("30".equals(orderInfo.data.order_state)) 
				{
					// The refund button is shown only for order state "30". A goods item whose
					// lock_state is not "0" gets the grey "already applied" look, but its listener
					// is still attached.
					backGoods.setVisibility(View.VISIBLE);
					//商品锁定状态
					if (!"0".equals(good.lock_state)) 
					{
						backGoods.setText("已申请退款/退货");
						backGoods.setBackgroundResource(R.drawable.drawable_bg_order_gray);
						backGoods.setTextColor(getResources().getColor(R.color.black1));
					} 
				}
				backGoods.setOnClickListener(new BackGoodsClickListener(this,good));
				look_wuliu.setOnClickListener(new LogisticsClickListener2(this,good));
				tvGoodNames.setText(good.goods_name);
				tvGoodprice.setText("¥" +good.goods_price);
				goodamount.setText(good.goods_num);
				// Requests an 82x82 thumbnail by appending the goods_image path to the image URL.
				imageLoader.display(imageView,"http://img.shop.example/chk.php?width=82&height=82&decode=1&path=" + good.goods_image);
				//有赠品
				if (good.have_gift != 0) 
				{
					rl_zenping.setVisibility(View.VISIBLE);
					ivContentGv.setOnTouchListener(new NoOpTouchListener(this));
					ivContentGv.setAdapter(new GoodsGiftAdapter(this,good));
					ivContentGv.setOnItemClickListener(new GoodsItemClickListener(this,good));

				}

			}

			return orderView;
		}
		@Override
		public Object getItem(int position) {

			// Always null; onItemClick works from the position alone.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * Posts the session id and order id. It then parses the whole response into orderInfo with
	 * Gson and sends code 1 when flag is 1. Otherwise it sends code 0 with the server's "msg". A
	 * null response or any exception, including a JSON or parse failure, also sends code 0 with a
	 * generic failure text.
	 */
	private class OrderDetailThread extends Thread 
	{
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();//封装请求参数
			StringBuffer requestUrl = new StringBuffer();
			try 
			{
				params.add(new BasicNameValuePair("app_sessionid", sessionPrefs.getString("session_Id", "")));
				params.add(new BasicNameValuePair("id", orderId));

				//拼接URL
				requestUrl.append("https://mapi.shop.example/").append("trade/order/myDetail.do");

				//获取服务器返回的json数据
				String jsonStr = HttpUtil.postForm(requestUrl.toString(), params);
				System.out.println("=====我的单个订单信息++++++++=====" + jsonStr);
				if (jsonStr != null) 
				{
					com.google.gson.Gson gson = new com.google.gson.Gson();
					//获取订单数据
					orderInfo = gson.fromJson(jsonStr, SingleOrderInfo.class);
					// orderInfo has already been replaced at this point, so an error response
					// still overwrites previously shown data.
					if (orderInfo.flag == 1) 
					{
						//发送信息，更新订单UI
						Message orderDetailMsg = Message.obtain();
						orderDetailMsg.what = 1;
						messageHandler.sendMessage(orderDetailMsg);
					} 
					else
					{
						JSONObject jsonObject = new JSONObject(jsonStr);
						String erroeMsg = jsonObject.getString("msg");
						Message error = Message.obtain();
						error.what = 0;
						error.obj = erroeMsg;
						messageHandler.sendMessage(error);
					}
				} 
				else 
				{
					Message error = Message.obtain();
					error.what = 0;
					error.obj = "网络请求失败！";
					messageHandler.sendMessage(error);
				}

			} 
			catch (Exception e) 
			{
				e.getLocalizedMessage();
				Message error = Message.obtain();
				error.what = 0;
				error.obj = "网络请求失败！";
				messageHandler.sendMessage(error);
			}

		}
	}
	/**
	 * Posts the same session id and order id as the detail request. When flag is "1" and "data"
	 * exists, it keeps only the "context" of the first array element. It posts no message on
	 * success, so the header row shows the text only once the adapter renders again.
	 */
	private class LogisticsThread extends Thread 
	{
		@Override
		public void run() {

			List<NameValuePair> params = new ArrayList<NameValuePair>();//封装请求参数
			StringBuffer requestUrl = new StringBuffer();
			try 
			{
				params.add(new BasicNameValuePair("app_sessionid", sessionPrefs.getString("session_Id", "")));
				params.add(new BasicNameValuePair("id", orderId));

				//拼接URL
				requestUrl.append("https://mapi.shop.example/").append("trade/order/logisticsMsg.do");

				//获取服务器返回的json数据
				String jsonStr = HttpUtil.postForm(requestUrl.toString(), params);
				System.out.println("=====我的订单物流信息++++++++=====" + jsonStr);
				if (jsonStr!=null) 
				{
					JSONObject object = new JSONObject(jsonStr);
					if ("1".equals(object.getString("flag")) && object.has("data")) 
					{
						JSONArray wuliuArray = object.getJSONArray("data");
						// Index 0 is taken as the latest entry. An empty array throws here, the
						// exception is swallowed below, and logisticsText keeps its previous
						// value.
						JSONObject lastWuLiu = wuliuArray.getJSONObject(0);
						logisticsText = lastWuLiu.getString("context");
						System.out.println(("====wuliuStr==========" + logisticsText));
					}
				}
				else 
				{
					// A null response sends code 0 with a timeout text; other failures send
					// nothing.
					Message message = Message.obtain();
					message.what = 0;
					message.obj = "网络连接超时！";
					messageHandler.sendMessage(message);
				}


			} catch (Exception e) {
				e.getLocalizedMessage();
			}
		}
	}
	 /*
	 * 确认收货的请求
	 */
	class ConfirmReceiveThread extends Thread {
		/**
		 * Both "flag" and "msg" are read before branching, so a response without "msg" throws and
		 * sends no message. Flag "1" sends code 7, and any other flag sends code 8 with msg in
		 * obj.
		 */
		@Override
		public void run() {

			List<NameValuePair> params = new ArrayList<NameValuePair>();// 封装请求参数
			StringBuffer requestUrl = new StringBuffer();

			try {
				// 参数封装
				params.add(new BasicNameValuePair("app_sessionid",sessionPrefs.getString("session_Id", "")));
				params.add(new BasicNameValuePair("id", orderId));

				// 拼接URL
				requestUrl.append("https://mapi.shop.example/").append("trade/order/receiveMy.do");
				// 获取服务器返回的json数据
				String jsonStr = HttpUtil.postForm(requestUrl.toString(), params);
				System.out.println("=====我的确认收货信息++++++++=====" + jsonStr);
				if (jsonStr != null) {
					JSONObject jsonOBJ = new JSONObject(jsonStr);
					String jsonFlag = jsonOBJ.getString("flag");
					String msg = jsonOBJ.getString("msg");

					if ("1".equals(jsonFlag)) 
					{
						Message message1 = Message.obtain();
						message1.what = 7;
						messageHandler.sendMessage(message1);
					} 
					else 
					{
						Message message2 = Message.obtain();
						message2.what = 8;
						message2.obj = msg;
						messageHandler.sendMessage(message2);
					}

				} 
				else 
				{
					// A null response sends code 0 with a connection error text.
					Message messagefalse = Message.obtain();
					messagefalse.what = 0;
					messagefalse.obj = "网络连接异常！";
					messageHandler.sendMessage(messagefalse);
				}

			} catch (Exception e) {
				e.getLocalizedMessage();
			}
		}
	}
	/**
	 * Cancels any visible toast before the default back handling closes the screen.
	 */
	@Override
	public void onBackPressed() {
		ToastUtil.cancelToast();
		super.onBackPressed();
	}

	/**
	 * Fetches the service phone with a plain GET and no session parameters. Flag "1" stores
	 * "phone" into servicePhone for showCallDialog. Any other flag sends code 0 with the server
	 * msg, and a null response sends code 0 with a generic failure text.
	 */
	class ServiceInfoThread extends Thread
	{


		@Override
		public void run() 
		{

			StringBuffer requestUrl = new StringBuffer();
			try 
			{
				//拼接URL
				requestUrl.append("http://mapi.shop.example/").append("common/common/serviceInfo.do");

				//获取服务器返回的json数据
				String jsonStr = HttpUtil.get(requestUrl.toString());
				if (jsonStr != null) 
				{
					JSONObject object = new JSONObject(jsonStr);
					String flag = object.getString("flag");
					if ("1".equals(flag)) {
						servicePhone = object.getString("phone");
					} else {
						//客服电话请求错误处理
						Message message = Message.obtain();
						message.what = 0;
						message.obj = object.getString("msg");
						messageHandler.sendMessage(message);
					}
				} 
				else 
				{
					//客服电话返回为空时错误处理
					Message message = Message.obtain();
					message.what = 0;
					message.obj = "网络请求失败！";
					messageHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}

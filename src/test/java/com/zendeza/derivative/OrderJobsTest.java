/*
 * Exercises the order screens reached from the Me tab: listing by state with paging and refresh,
 * cancelling, confirming receipt, reminding to ship, detail and logistics, evaluation with photos,
 * refunds and returns, and calling customer service. setUp raises the backend.delay system
 * property, mounts external storage, registers MediaScanner as the media provider, clears the
 * stored user, starts MainActivity and logs in, keeping the session id in sid; tearDown restores
 * the earlier delay property. Fixtures are made by posting straight to the backend's endpoints
 * through call, so order, shipped and state create and read orders without the UI, while me, page,
 * row and detail walk the screens as a user taps them. Orders are matched on screen by sn, the
 * number derived from the order id.
 */
package com.zendeza.derivative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendeza.derivative.activity.BackMoneyActivity;
import com.zendeza.derivative.activity.LogisticsActivity;
import com.zendeza.derivative.activity.OrderDetailActivity;
import com.zendeza.derivative.activity.OrderEvaluationActivity;
import com.zendeza.derivative.activity.OrderPayActivity;
import com.zendeza.derivative.fragment.MyOrderItemFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.database.DbManager;

import javax.imageio.ImageIO;

/** O1-O9: the orders a user has bought, from the Me tab on, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * The home screen every test opens its Me tab entries from; started once per test in setUp.
	 */
	private MainActivity main;
	/**
	 * The session id saved by the login, sent as app_sessionid on every direct backend call.
	 */
	private String sid;
	/**
	 * The backend.delay value before this test, or null when it was unset, so tearDown can put it
	 * back.
	 */
	private String delay;

	@Before
	public void setUp() {
		delay = System.getProperty("backend.delay");
		System.setProperty("backend.delay", "600"); // a paid order stays unshipped until a test ships it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where the camera saves
		// Registers MediaScanner under the media store's authority so the camera path can call it
		// during the photo tests.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		// the stored user starts empty as on a new phone: DbManager is one instance for the whole JVM and keeps earlier tests' logins
		DbManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
		main = AppDriver.start();
		AppDriver.login(AppDriver.PHONE, AppDriver.PASSWORD);
		// Read after the login so it holds the new session.
		sid = main.getSharedPreferences("app_data_store", Context.MODE_PRIVATE).getString("session_Id", "");
	}

	@After
	public void tearDown() {
		// The property is removed first, so a run that started without it leaves without it.
		System.getProperties().remove("backend.delay");
		if (delay != null) {
			System.setProperty("backend.delay", delay);
		}
	}

	@Test
	public void myOrdersByStateWithRefreshAndPaging() throws Exception {
		// Seven orders are made: one paid and six unpaid, so the unpaid tab has more rows than fit
		// on its first page.
		String paid = order(true);
		for (int i = 0; i < 5; i++) {
			order(false);
		}
		String unpaid = order(false);
		FragmentActivity orders = (FragmentActivity) me(R.id.activity_setting_no_payment_textview_id); // 待付款
		// Tab 1 is the unpaid orders page; an unpaid row offers cancel and pay but not the
		// reminder to ship.
		MyOrderItemFragment tab = page(orders, 1);
		View row = row(tab, sn(unpaid));
		assertEquals("未付款", text(row, R.id.tv_order_status));
		assertEquals(View.VISIBLE, row.findViewById(R.id.bt_cancel_order).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.bt_urge_order).getVisibility());
		row.findViewById(R.id.bt_now_pay).performClick();
		// Paying from the row starts OrderPayActivity with the order id.
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, pay.getStringExtra("orderId"));

		// The first page shows five rows.
		assertEquals(5, rows(tab));
		// The total the backend reports for myList with orderState 10, against which the tab's row
		// count is compared after paging.
		long total = call("trade/order/myList.do", "app_sessionid", sid, "orderState", "10").getJSONObject("list").getLong("total");
		// Bounded at 100 pages so a list that never reaches the total ends the loop and fails the
		// next check instead of hanging.
		for (int i = 0; i < 100 && rows(tab) < total; i++) { // pulled up page after page
			tab.onLoadMore();
			AppDriver.settle(800);
		}
		tab.onLoadMore();
		// With every row loaded, another pull answers with the no-more toast.
		assertEquals("没有更多了", toast());
		assertEquals(total, rows(tab));
		tab.onRefresh();
		AppDriver.settle(800);
		// Refresh goes back to the first page of five rows.
		assertEquals(5, rows(tab));

		tab(orders, "待发货");
		// Tab 2 lists paid orders waiting to ship; their rows offer the reminder and the return
		// but no pay button.
		MyOrderItemFragment toShip = page(orders, 2);
		row = row(toShip, sn(paid));
		assertEquals(View.VISIBLE, row.findViewById(R.id.bt_urge_order).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.bt_order_return).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.bt_now_pay).getVisibility());
		// Every row of that tab must show the paid status, not just the one made here.
		for (int i = 0; i < rows(toShip); i++) {
			assertEquals("已付款", text(item(toShip.listView, i), R.id.tv_order_status));
		}
	}

	@Test
	public void cancelAnUnpaidOrderWithAReason() throws Exception {
		String id = order(false);
		MyOrderItemFragment all = page((FragmentActivity) me(R.id.activity_setting_all_order_textview_id), 0);
		row(all, sn(id)).findViewById(R.id.bt_cancel_order).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The cancel dialog shows the order number of the row it was opened from.
		assertEquals(sn(id), ((TextView) dialog.findViewById(R.id.tv_order_no)).getText().toString());
		dialog.findViewById(R.id.tv_confirm).performClick();
		// Confirming without a reason only toasts.
		assertEquals("请先选择退款原因！", toast());
		((RadioButton) dialog.findViewById(R.id.rb_other)).setChecked(true);
		// Choosing the other-reason option shows the free-text field, and an empty text is
		// refused.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.et_other_reason).getVisibility());
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertEquals("其他原因不能为空", toast());
		((RadioButton) dialog.findViewById(R.id.rb_double_order)).setChecked(true);
		// A listed reason needs no text; the cancel is sent, the dialog closes and the list
		// reloads.
		dialog.findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		assertEquals("提交成功", toast());
		assertFalse(dialog.isShowing());
		View row = row(all, sn(id)); // the list is loaded again
		assertEquals("已取消", text(row, R.id.tv_order_status));
		// A cancelled row offers neither cancel nor pay.
		assertEquals(View.GONE, row.findViewById(R.id.bt_cancel_order).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.bt_now_pay).getVisibility());
	}

	@Test
	public void cancelFromTheDetailClosesIt_andAFailedCancelSaysSo() throws Exception {
		String id = order(false);
		OrderDetailActivity detail = detail(id);
		detail.findViewById(R.id.cancel_order).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.rb_no_buy)).setChecked(true);
		call("trade/order/cancelBeforePay.do", "app_sessionid", sid, "order_id", id, "msg", "x"); // cancelled elsewhere meanwhile
		// The order is already cancelled on the backend, so the app's cancel fails, toasts and
		// leaves the detail open.
		dialog.findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		assertEquals("提交失败，请重试！", toast());
		assertFalse(detail.isFinishing());

		String other = order(false);
		detail = detail(other);
		detail.findViewById(R.id.cancel_order).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.rb_other)).setChecked(true);
		((TextView) dialog.findViewById(R.id.et_other_reason)).setText("地址写错了");
		// A second order cancelled with a typed reason succeeds and closes the detail; the backend
		// then reports it cancelled.
		dialog.findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		assertEquals("提交成功", toast());
		assertTrue(detail.isFinishing());
		assertEquals("已取消", state(other));
	}

	@Test
	public void confirmReceiptFromTheListOpensTheEvaluation() throws Exception {
		String id = shipped();
		Activity orders = me(R.id.activity_setting_gathering_textview_id); // 待收货
		// Tab 3 lists shipped orders waiting for receipt; their rows offer the logistics view.
		View row = row(page((FragmentActivity) orders, 3), sn(id));
		assertEquals(View.VISIBLE, row.findViewById(R.id.bt_see_logistics).getVisibility());
		row.findViewById(R.id.bt_confirm_get).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick(); // thought better of it
		AppDriver.settle();
		// Cancelling the dialog leaves the order shipped on the backend.
		assertEquals("已发货", state(id));
		row.findViewById(R.id.bt_confirm_get).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		assertEquals("确认收货成功", toast());
		// A confirmed receipt starts the evaluation screen for the same order and marks it
		// completed.
		Intent next = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderEvaluationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("orderId"));
		assertEquals("已完成", state(id));

		row.findViewById(R.id.bt_confirm_get).performClick(); // the row shown before is stale now
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		// Confirming again on the completed order is refused by the backend with a toast.
		assertEquals("该订单还不能确认收货", toast());
	}

	@Test
	public void confirmReceiptFromTheDetail() throws Exception {
		OrderDetailActivity detail = detail(shipped());
		detail.findViewById(R.id.confirm_receive_goods).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The detail's receipt dialog shows its own prompt, in the view the call dialogs use for
		// theirs.
		assertEquals("提示：确认收货吗？", ((TextView) dialog.findViewById(R.id.tv_call_kefu)).getText().toString());
		dialog.findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		assertEquals("确认收货成功!", toast());
		// Confirming from the detail closes it and opens the evaluation.
		assertTrue(detail.isFinishing());
		assertEquals(OrderEvaluationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void remindTheSellerToShip() throws Exception {
		String id = order(true);
		row(page((FragmentActivity) me(R.id.activity_setting_all_order_textview_id), 0), sn(id)).findViewById(R.id.bt_urge_order).performClick();
		// Reminding from the row and from the detail each give a toast; neither changes the paid
		// state.
		assertEquals("您的指示已送达", toast());
		OrderDetailActivity detail = detail(id);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.urger_send).getVisibility());
		detail.findViewById(R.id.urger_send).performClick();
		assertEquals("您的请求已送达！", toast());
		assertEquals("已付款", state(id));
	}

	@Test
	public void orderDetailAndItsLogistics() throws Exception {
		String id = shipped();
		Activity detail = detail(id);
		List<String> texts = AppDriver.texts(detail);
		// The detail shows the order number, the shipped state and the newest logistics line.
		assertTrue(texts.toString(), texts.contains(sn(id)));
		assertTrue(texts.contains("已发货"));
		assertTrue(texts.contains("顺丰速运 已揽收")); // the latest logistics line
		assertFalse(texts.contains("未发货"));
		View bar = detail.findViewById(R.id.rl_bottom_title);
		assertEquals(View.VISIBLE, bar.findViewById(R.id.lookwuliu).getVisibility());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.confirm_receive_goods).getVisibility());
		// Of the bottom bar's actions only logistics and confirm receipt show for a shipped order;
		// each other action must be gone.
		for (int other : new int[] {R.id.cancel_order, R.id.now_pay, R.id.tuihuo, R.id.urger_send, R.id.go_eva}) {
			assertEquals(View.GONE, bar.findViewById(other).getVisibility()); // only the shipped state's actions
		}
		bar.findViewById(R.id.lookwuliu).performClick();
		Activity logistics = AppDriver.next(detail);
		assertTrue(logistics instanceof LogisticsActivity);
		texts = AppDriver.texts(logistics);
		// The logistics screen must show the shipping code the backend holds for the order.
		String code = call("trade/order/myDetail.do", "app_sessionid", sid, "id", id).getJSONObject("data").getString("shipping_code");
		assertTrue(texts.toString(), texts.contains(code));
		assertTrue(texts.contains("顺丰速运"));
		assertTrue(String.join("|", texts).contains("已揽收"));
		AppDriver.overHttpsOnly("trade/order/mydetail.do", "trade/order/logisticsmsg.do");
	}

	@Test
	public void evaluateWithStarsTextPhotosAnonymously() throws Exception {
		String id = shipped();
		// Receipt is confirmed directly on the backend, so the order waits for its evaluation.
		call("trade/order/receiveMy.do", "app_sessionid", sid, "id", id);
		Activity orders = me(R.id.activity_setting_all_order_textview_id);
		tab(orders, "待评价");
		// Tab 4 lists the orders waiting for an evaluation.
		View row = row(page((FragmentActivity) orders, 4), sn(id));
		assertEquals("未评价", text(row, R.id.tv_order_status));
		row.findViewById(R.id.bt_appraise_order).performClick();
		OrderEvaluationActivity eva = (OrderEvaluationActivity) AppDriver.next(orders);
		// The first goods row of the evaluation list holds the text field, photo slots and stars.
		View item = ((ListView) eva.findViewById(R.id.lv_order_evaluation)).getChildAt(0);
		((TextView) item.findViewById(R.id.et_eva_content)).setText("很好");
		eva.findViewById(R.id.ll_publish_comment).performClick();
		// "很好" is two characters, under the six the evaluation needs, so publishing is refused.
		assertEquals("评价内容不能少于6个字！", toast());
		photo(eva, item.findViewById(R.id.iv_upload_img1), false);
		// One photo from the gallery and one from the camera; after the second the next slot's
		// view shows.
		photo(eva, item.findViewById(R.id.iv_upload_img2), true);
		assertEquals(View.VISIBLE, item.findViewById(R.id.imageView2).getVisibility());
		item.findViewById(R.id.cb_start3).performClick(); // the fifth star off: four stars
		eva.findViewById(R.id.cb_annoy).performClick(); // not anonymous
		((TextView) item.findViewById(R.id.et_eva_content)).setText("做工很好，颜色也正");
		eva.findViewById(R.id.ll_publish_comment).performClick();
		// The longer settle lets the photo uploads and the evaluation request finish before the
		// toast is read.
		AppDriver.settle(2500);
		assertEquals("商品评价成功！", toast());
		assertTrue(eva.isFinishing());
		// The newest evaluation of goods 107, read from the backend, must carry the text, four
		// stars, not anonymous and two comma-joined images.
		JSONObject mine = call("trade/goodsEvaluate/getListByGoods.do", "goodsid", "107", "nowPage", "1", "apage", "1")
				.getJSONObject("list").getJSONArray("rows").getJSONObject(0);
		assertEquals("做工很好，颜色也正", mine.getString("geval_content"));
		assertEquals("4", mine.getString("geval_scores"));
		assertEquals("0", mine.getString("geval_isanonymous"));
		assertEquals(2, mine.getString("geval_image").split(",").length);
		AppDriver.overHttpsOnly("trade/evaluategoods/uploadimg.do", "trade/evaluategoods/addmy.do");
	}

	@Test
	public void aGoodsStarsStayWhenTheListScrollsAwayAndBack() throws Exception {
		JSONArray left = call("trade/cart/myCartList.do", "app_sessionid", sid).getJSONObject("goods_list").getJSONArray("rows");
		// Every goods left in the cart is removed so the order holds only the two added next.
		for (int i = 0; i < left.length(); i++) { // an order of these two goods alone
			call("trade/cart/delGoods.do", "app_sessionid", sid, "goodsid", left.getJSONObject(i).getString("goods_id"));
		}
		for (String goods : new String[]{"107", "108"}) {
			call("trade/cart/addGoods.do", "app_sessionid", sid, "goodsid", goods, "num", "1", "spec_key", "");
		}
		// is_buy_now "0" orders from the cart, so both goods go into one order, which is paid with
		// the balance.
		String id = call("trade/order/saveOrder.do", "app_sessionid", sid, "is_buy_now", "0", "address_id", "", "is_virtual", "0",
				"voucher", "", "pay_message", "").getString("order_id");
		assertEquals(1, call("trade/order/accountMoneyPay.do", "app_sessionid", sid, "order_id", id, "pay_password", "123456").getInt("flag"));
		// Shipped, then received on the backend, so the order waits for its evaluation.
		call("trade/order/receiveMy.do", "app_sessionid", sid, "id", shipped(id));
		Activity orders = me(R.id.activity_setting_all_order_textview_id);
		tab(orders, "待评价");
		row(page((FragmentActivity) orders, 4), sn(id)).findViewById(R.id.bt_appraise_order).performClick();
		ListView list = ((OrderEvaluationActivity) AppDriver.next(orders)).findViewById(R.id.lv_order_evaluation);
		list.getChildAt(0).findViewById(R.id.cb_start3).performClick(); // the fifth star off: four stars
		// Scrolling to the last row and back makes the list rebuild the first row's view; the
		// stars must show the tapped state again.
		list.setSelection(list.getCount() - 1); // scrolled to the last goods, then back to the first
		AppDriver.settle();
		list.setSelection(0);
		AppDriver.settle();
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_start4)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_start3)).isChecked());
	}

	@Test
	public void refundBeforeShippingFromTheDetail() throws Exception {
		String id = order(true);
		OrderDetailActivity detail = detail(id);
		detail.findViewById(R.id.tuihuo).performClick();
		Activity back = AppDriver.next(detail);
		// The refund screen shows the order number with a leading space.
		assertTrue(AppDriver.texts(back).contains(" " + sn(id)));
		((TextView) back.findViewById(R.id.back_desc)).setText("不想要了");
		tap(back, "提交");
		// "不想要了" has four characters, under the six to 200 the form needs.
		assertEquals("填写退款/货说明6~200个字之间！", toast());
		((TextView) back.findViewById(R.id.back_desc)).setText("买重了，不想要了");
		tap(back, "提交");
		// A refund needs at least one proof picture.
		assertEquals("请至少上传一张凭证图片！", toast());
		photo(back, back.findViewById(R.id.iv_upload_img1), false);
		tap(back, "提交");
		AppDriver.settle();
		assertEquals("退款申请已提交，请等待处理", toast());
		assertTrue(back.isFinishing());
		// The refund screen finishes with result code 100, which is fed back to the detail the way
		// the system would deliver it.
		assertEquals(100, shadowOf(back).getResultCode());
		shadowOf(detail).receiveResult(new Intent(detail, BackMoneyActivity.class), 100, null);
		AppDriver.settle();
		// Receiving that result makes the detail show the refund as applied.
		assertEquals("已申请退款", text(detail.getWindow().getDecorView(), R.id.tv_tuihuo));

		Activity refunds = me(R.id.activity_setting_refund_order_textview_id); // my refunds and returns
		// The newest refund is the first row; a refund shows the goods line and hides the goods
		// layout.
		View first = item((ListView) refunds.findViewById(R.id.activity_event_list_content_linearlayout), 0);
		assertEquals(sn(id), text(first, R.id.order_number_textview));
		assertEquals("退款处理中", text(first, R.id.refund_order_audit_state_textview));
		assertEquals(View.VISIBLE, first.findViewById(R.id.refund_order_textview).getVisibility()); // a refund names the goods only
		assertEquals(View.GONE, first.findViewById(R.id.refund_order_goods_layout).getVisibility());
		first.findViewById(R.id.order_look_over_button).performClick();
		// The view button opens the refund detail, which shows the title and the text typed on the
		// form.
		List<String> texts = AppDriver.texts(AppDriver.next(refunds));
		assertTrue(texts.toString(), texts.contains("退款详情"));
		assertTrue(texts.contains("买重了，不想要了"));
	}

	@Test
	public void returnAfterShippingFromTheList_thenShipTheGoodsBack() throws Exception {
		String id = shipped();
		shipped(); // a newer shipped order: the return asked on the older one must land on it
		Activity orders = me(R.id.activity_setting_all_order_textview_id);
		// The return is asked from the older order's row in the all-orders tab, so the row lookup
		// by number must pick it over the newer one.
		row(page((FragmentActivity) orders, 0), sn(id)).findViewById(R.id.bt_order_return).performClick();
		Activity back = AppDriver.next(orders);
		back.findViewById(R.id.rl_reason).performClick();
		// The reason picker is a dialog; choosing a reason writes its label into the form.
		ShadowDialog.getLatestDialog().findViewById(R.id.rb_fake_goods).performClick();
		assertEquals("假冒商品", text(back.getWindow().getDecorView(), R.id.back_money_reason));
		((TextView) back.findViewById(R.id.back_desc)).setText("和图片不一样，是假货");
		tap(back, "提交");
		assertEquals("请至少上传一张凭证图片！", toast());
		photo(back, back.findViewById(R.id.iv_upload_img1), true);
		tap(back, "提交");
		AppDriver.settle();
		assertEquals("退货申请已提交，请按退货地址寄回商品", toast());
		// A return finishes with result code 101, unlike the refund's 100.
		assertEquals(101, shadowOf(back).getResultCode());

		Activity refunds = me(R.id.activity_setting_refund_order_textview_id);
		View first = item((ListView) refunds.findViewById(R.id.activity_event_list_content_linearlayout), 0);
		assertEquals(sn(id), text(first, R.id.order_number_textview));
		// A return starts waiting for the buyer to send the goods back.
		assertEquals("待买家退货", text(first, R.id.refund_order_audit_state_textview));
		first.findViewById(R.id.order_look_over_button).performClick();
		Activity detail = AppDriver.next(refunds);
		List<String> texts = AppDriver.texts(detail);
		assertTrue(texts.toString(), texts.contains("退货详情"));
		assertTrue(texts.contains("假冒商品"));
		detail.findViewById(R.id.bt_wl_submit).performClick();
		// The shipping form asks for the courier first, then the tracking number.
		assertEquals("请选择快递公司", toast());
		detail.findViewById(R.id.rl_wl_com).performClick();
		AppDriver.settle();
		// The courier list is an AlertDialog; item 1 is the second company.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("圆通速递", text(detail.getWindow().getDecorView(), R.id.tv_wl_name));
		detail.findViewById(R.id.bt_wl_submit).performClick();
		assertEquals("请填写快递编号", toast());
		((TextView) detail.findViewById(R.id.et_wl_no)).setText("YT12345678");
		detail.findViewById(R.id.bt_wl_submit).performClick();
		AppDriver.settle();
		// After sending, the detail reloads and shows the tracking number, the courier and the
		// waiting-for-seller state.
		assertEquals("更新数据", toast());
		texts = AppDriver.texts(detail);
		assertTrue(texts.toString(), texts.contains("YT12345678"));
		assertTrue(texts.contains("圆通速递"));
		assertTrue(texts.contains("待商家收货"));
	}

	@Test
	public void callCustomerServiceFromTheOrderDetail() throws Exception {
		OrderDetailActivity detail = detail(order(false));
		// The service phone the backend reports, which the dialog must show and dial.
		String phone = call("common/common/serviceInfo.do").getString("phone");
		ListView list = (ListView) detail.findViewById(R.id.lv_order_detail);
		// The customer service row is the last row of the detail list.
		View bottom = item(list, list.getAdapter().getCount() - 1);
		assertEquals("咨询客服", text(bottom, R.id.tv_phone_desc));
		dialed(detail, () -> bottom.findViewById(R.id.rl_question).performClick(), "咨询请拨打客服电话?", phone);
	}

	/** The call dialog shows the number; cancel closes it without a call, confirm dials it through the system. */
	private static void dialed(Activity a, Runnable open, String prompt, String phone) {
		// The dialog is opened twice: first cancelled, which must start nothing, then confirmed.
		open.run();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(prompt, ((TextView) dialog.findViewById(R.id.tv_call_kefu)).getText().toString());
		assertEquals(phone, ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
		dialog.findViewById(R.id.tv_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
		open.run();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// Confirm starts ACTION_CALL with a tel: URI of the number, e.g. "tel:" followed by the
		// phone.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
	}

	// ---- the app's screens ----

	/** Opens an entry of the Me tab, as a user taps it. */
	private Activity me(int entry) {
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		// Checking the settings radio button switches to the Me tab; the wait lets the tab load
		// before its entry is tapped.
		AppDriver.settle(500);
		main.findViewById(entry).performClick();
		return AppDriver.next(main);
	}

	/** The order's detail, opened by tapping its row in 全部订单. */
	private OrderDetailActivity detail(String id) {
		Activity orders = me(R.id.activity_setting_all_order_textview_id);
		MyOrderItemFragment all = page((FragmentActivity) orders, 0);
		// Opens the order's detail from the all-orders tab, which is page 0.
		all.listView.performItemClick(row(all, sn(id)), all.listView.getHeaderViewsCount(), 0);
		return (OrderDetailActivity) AppDriver.next(orders);
	}

	private static MyOrderItemFragment page(FragmentActivity orders, int index) {
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the page
		// index, so the page's fragment can be fetched by that tag.
		return (MyOrderItemFragment) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	private static void tab(Activity orders, String title) {
		// Tabs are found by their title inside the indicator view, then settle lets the page load.
		find(orders.findViewById(R.id.indicator), title).performClick();
		AppDriver.settle();
	}

	private static void tap(Activity a, String label) {
		find(a.getWindow().getDecorView(), label).performClick();
	}

	private static View find(View v, String text) {
		// Depth-first search returning the first view whose text matches, or null when none does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static int rows(MyOrderItemFragment tab) {
		return data(tab.listView).getCount();
	}

	private static ListAdapter data(ListView list) {
		ListAdapter a = list.getAdapter();
		// Unwraps a HeaderViewListAdapter so indexes and counts cover data rows only; a plain
		// adapter is returned as it is.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i as the list draws it. */
	private static View item(ListView list, int i) {
		// Each call builds a fresh row view from the adapter, so it exists even if the list has
		// not drawn it.
		return data(list).getView(i, null, list);
	}

	/** The row the list shows for the order. */
	private static View row(MyOrderItemFragment tab, String sn) {
		for (int i = 0; i < rows(tab); i++) {
			View row = item(tab.listView, i);
			// The row's number label is the prefix "订单号:" followed by the order number.
			if (("订单号:" + sn).equals(text(row, R.id.tv_order_no))) {
				return row;
			}
		}
		// Failing here names the missing order number instead of a null pointer later.
		throw new AssertionError("no row for " + sn);
	}

	/** Fills a photo slot through the chooser: the gallery or the camera, answered as the system does. */
	private static void photo(Activity a, View slot, boolean camera) throws Exception {
		slot.performClick();
		// The slot opens a chooser dialog; the camera or gallery entry starts an activity for a
		// result.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(camera ? R.id.ll_upload_camera : R.id.ll_upload_pic).performClick();
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
		Intent answer = null;
		if (camera) {
			// The camera writes to the file named by EXTRA_OUTPUT and returns no data, so the
			// picture is written there and the answer stays null.
			picture(new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		} else {
			// The gallery answers with the picked file's URI, here a picture written to the cache
			// directory.
			answer = new Intent().setData(Uri.fromFile(picture(new File(a.getCacheDir(), "picked.png"))));
		}
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, answer);
		// The longer settle lets the picture be read and uploaded before the next step.
		AppDriver.settle(2500);
	}

	private static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A 40 by 30 RGB picture, enough for the app to read and upload a real PNG.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** The system's media store as far as the camera's output file needs it: a scanned file keeps its own uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Returns the file URI of the path given as arg under EXTRA_STREAM; the other provider
			// methods answer with nothing.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	// ---- fixtures through the backend's own endpoints ----

	private static JSONObject call(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// Builds a form body from key and value pairs, encoding only the values:
			// "a","1","b","q r" gives a=1&b=q+r. An odd count of strings throws.
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("https://mapi.shop.example/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(b.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Posts the body and parses the answer as a JSON object; an error status throws from
		// getInputStream.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A new order of one cushion set bought now, paid with the balance when asked; its id. */
	private String order(boolean pay) throws Exception {
		// Buys goods 107 at once with no address; paying with the balance must answer flag 1.
		call("trade/cartBuyNow/addGoods.do", "app_sessionid", sid, "goodsid", "107", "num", "1", "spec_key", "");
		String id = call("trade/order/saveOrder.do", "app_sessionid", sid, "is_buy_now", "1", "address_id", "", "is_virtual", "0",
				"voucher", "", "pay_message", "").getString("order_id");
		if (pay) {
			assertEquals(1, call("trade/order/accountMoneyPay.do", "app_sessionid", sid, "order_id", id, "pay_password", "123456").getInt("flag"));
		}
		return id;
	}

	/** A paid order that the seller has shipped. */
	private String shipped() throws Exception {
		return shipped(order(true));
	}

	private String shipped(String id) throws Exception {
		// With the delay at 0 the backend reports the order shipped; the check fails if it does
		// not.
		System.setProperty("backend.delay", "0");
		try {
			assertEquals("已发货", state(id));
		} finally {
			// Put back to 600 in finally, so a failed check still leaves later orders unshipped.
			System.setProperty("backend.delay", "600");
		}
		return id;
	}

	private String state(String id) throws Exception {
		// The state text the backend gives for the order, compared with the labels the screens
		// show.
		return call("trade/order/myDetail.do", "app_sessionid", sid, "id", id).getJSONObject("data").getString("state_text");
	}

	private static String sn(String id) {
		// The order number is the id plus 8000000000000, e.g. id "42" gives "8000000000042".
		return String.valueOf(8000000000000L + Long.parseLong(id));
	}
}

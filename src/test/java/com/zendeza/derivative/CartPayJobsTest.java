/*
 * Runs the cart, order confirmation, payment, coupon and wallet screens end to end under
 * Robolectric, against the backend that AppDriver starts. Each test logs in through start(), which
 * keeps the app's session id in sid. call() then posts forms with that id, both to prepare server
 * state (cart lines, addresses, coupons) and to check what the app's taps stored. Screens are
 * reached by taps, and AppDriver.next builds whichever activity a tap started. Screens opened for
 * a result are built by hand from the recorded intent, and their result is handed back with
 * returnTo or receiveResult.
 */
package com.zendeza.derivative;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zendeza.derivative.activity.ActivateCouponActivity;
import com.zendeza.derivative.activity.BalanceActivity;
import com.zendeza.derivative.activity.DiscountCouponActivity;
import com.zendeza.derivative.activity.ModificationPayPasswordActivity;
import com.zendeza.derivative.activity.MyOrderActivity;
import com.zendeza.derivative.activity.OrderAddressListActivity;
import com.zendeza.derivative.activity.OrderPayActivity;
import com.zendeza.derivative.activity.RecommendFriendActivity;
import com.zendeza.derivative.activity.TransferActivity;
import com.zendeza.derivative.activity.UserPurseActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.http.HttpUtil;

/**
 * The tall screen lets each ListView lay out all its rows, so getChildAt can reach every cart
 * line, address and coupon that the tests index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class CartPayJobsTest {
	/**
	 * Session id of the logged-in user, read by start() and sent as app_sessionid by call(), so
	 * server calls act as the same user as the app; it is empty when the preference is missing.
	 */
	private String sid;

	// C1: the cart tab lists the lines; unchecking, +1, -1, select-all and delete recompute the totals; check out opens the confirmation.
	@Test
	public void cartTabSelectsChangesDeletesAndChecksOut() throws Exception {
		// Every test begins logged in as the given phone with AppDriver.PASSWORD.
		MainActivity main = start(AppDriver.PHONE);
		// Leaves exactly two lines in the cart, one of each goods, so the list below has two rows.
		cart("107", "108");
		cartTab(main);
		ListView list = (ListView) main.findViewById(R.id.lv_shopping_car);
		assertEquals(2, list.getChildCount());
		// Unit prices are read from the rows themselves, with the currency sign cut off, so the
		// expected totals follow whatever the backend serves.
		double p0 = price(list.getChildAt(0)), p1 = price(list.getChildAt(1));
		// With both lines checked the total is the sum; for example, p0 10 and p1 25.5 give
		// "¥35.50".
		assertEquals(money(p0 + p1), text(main, R.id.sum_money));
		assertEquals("结算(2)", text(main, R.id.tv_publish_eva));

		((CheckBox) list.getChildAt(1).findViewById(R.id.cb_shopping)).performClick();
		AppDriver.settle();
		assertEquals(money(p0), text(main, R.id.sum_money));
		assertEquals("结算(1)", text(main, R.id.tv_publish_eva));
		// A +1 on row 0 makes its quantity 2, so the total becomes 2 * p0; settle lets the
		// quantity change reach the backend, which is why editgoodsnum.do is checked at the end.
		list.getChildAt(0).findViewById(R.id.tv_add).performClick();
		AppDriver.settle();
		assertEquals(money(2 * p0), text(main, R.id.sum_money));
		list.getChildAt(0).findViewById(R.id.tv_subtract).performClick();
		AppDriver.settle();
		// The -1 takes the quantity back to 1, shown in the row's input field.
		assertEquals("1", ((EditText) list.getChildAt(0).findViewById(R.id.et_input_num)).getText().toString());
		// Select-all checks row 1 again, so the sum and the count of 2 come back.
		main.findViewById(R.id.cb_selec_all).performClick();
		AppDriver.settle();
		assertEquals(money(p0 + p1), text(main, R.id.sum_money));
		assertEquals("结算(2)", text(main, R.id.tv_publish_eva));

		// The second server line's cart_id is taken before row 0 is deleted; it is the only line
		// left afterwards, so checkout must pass it as sel_goods_ids. This relies on the list
		// showing lines in server order.
		String kept = call("trade/cart/myCartList.do").getJSONObject("goods_list").getJSONArray("rows").getJSONObject(1).getString("cart_id");
		list.getChildAt(0).findViewById(R.id.image_del).performClick();
		// Deleting asks in a dialog; the deletion only happens once its confirm button is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getChildCount());
		assertEquals(money(p1), text(main, R.id.sum_money));

		main.findViewById(R.id.tv_publish_eva).performClick();
		// The intent is only read, not built, so the confirmation screen never opens here.
		Intent checkout = shadowOf(main).getNextStartedActivity();
		assertEquals(BalanceActivity.class.getName(), checkout.getComponent().getClassName());
		assertEquals(kept, checkout.getStringExtra("sel_goods_ids"));
		assertEquals("0", checkout.getStringExtra("is_buy_now"));
		// Paths are given in lower case, as overHttpsOnly compares them.
		AppDriver.overHttpsOnly("trade/cart/mycartlist.do", "trade/cart/editgoodsnum.do", "trade/cart/delgoods.do");
	}

	// C1 rules: checking out with nothing checked, a typed quantity beyond the stock, the emptied cart and its way back home.
	@Test
	public void cartRefusesEmptySelectionAndOverstockAndEmptiesToHome() throws Exception {
		// A single line is enough for the empty-selection, stock and empty-cart rules.
		MainActivity main = start(AppDriver.PHONE);
		cart("107");
		cartTab(main);
		ListView list = (ListView) main.findViewById(R.id.lv_shopping_car);
		((CheckBox) list.getChildAt(0).findViewById(R.id.cb_shopping)).performClick();
		AppDriver.settle();
		main.findViewById(R.id.tv_publish_eva).performClick();
		assertEquals("请至少选择一件商品!", ShadowToast.getTextOfLatestToast());
		// The refused checkout starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		((EditText) list.getChildAt(0).findViewById(R.id.et_input_num)).setText("99999");
		AppDriver.settle();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		((EditText) list.getChildAt(0).findViewById(R.id.et_input_num)).setText("99999999999"); // past int's range: ignored
		AppDriver.settle();
		// After both out-of-range inputs the server still holds a quantity of 1.
		assertEquals("1", call("trade/cart/myCartList.do").getJSONObject("goods_list").getJSONArray("rows").getJSONObject(0).getString("goods_num"));

		// Deleting the last line empties the cart: the empty view shows and the bottom bar with
		// the totals hides.
		list.getChildAt(0).findViewById(R.id.image_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_shopping_car_empty).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_title).getVisibility());
		// The empty cart's button switches the home tab host back to its first tab.
		main.findViewById(R.id.go_guang).performClick();
		assertEquals(0, AppDriver.home(main).currentTab);
	}

	// C2 + C3 + C4: the checked line (of two) confirmed alone with a message, paid from the balance with the 6-digit pay password; the
	// result offers sharing.
	@Test
	public void cartOrderPaidWithBalanceAndPayPassword() throws Exception {
		MainActivity main = start(AppDriver.PHONE);
		cart("107", "108");
		cartTab(main);
		ListView list = (ListView) main.findViewById(R.id.lv_shopping_car);
		((CheckBox) list.getChildAt(0).findViewById(R.id.cb_shopping)).performClick();
		AppDriver.settle();
		// goods is the checked line's unit price at quantity 1.
		double goods = price(list.getChildAt(1));
		main.findViewById(R.id.tv_publish_eva).performClick();
		Activity bal = AppDriver.next(main);
		// Only the checked line's goods name appears on the confirmation; the unchecked one's does
		// not.
		assertTrue(AppDriver.texts(bal).contains("护眼LED台灯"));
		assertFalse(AppDriver.texts(bal).contains("棉麻抱枕两只装"));
		// Freight text loses its first character before parsing; the total is goods plus freight,
		// e.g. 39.9 and 10 give "¥49.90元".
		double freight = Double.parseDouble(text(bal, R.id.yunfei).substring(1));
		assertEquals(money(goods + freight) + "元", text(bal, R.id.heji));
		((EditText) bal.findViewById(R.id.liuyan)).setText("请周末送货");
		// submit taps submit, settles and builds the pay screen; the confirmation finishes itself.
		Activity pay = submit(bal);
		assertTrue(bal.isFinishing());
		String total = money(goods + freight);
		assertEquals(total, text(pay, R.id.tv_confirm_money));

		// The balance is read from the server before paying so the exact deduction can be checked.
		double before = balance();
		((CheckBox) pay.findViewById(R.id.cb_balance)).performClick();
		assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_deposit_real).getVisibility());
		pay.findViewById(R.id.bt_confirm_pay).performClick();
		// The same value as the login password serves as the seeded user's pay password.
		typePassword(AppDriver.PASSWORD);
		Activity result = AppDriver.next(pay);
		assertTrue(pay.isFinishing() && AppDriver.texts(result).contains("支付成功"));
		// The balance drops by goods plus freight; the 0.001 delta absorbs double rounding.
		assertEquals(before - goods - freight, balance(), 0.001);
		AppDriver.overHttpsOnly("trade/order/accountmoneypay.do");
		// The result screen's order id lets the server confirm the saved message and a paid flag
		// of 1.
		String orderId = result.getIntent().getStringExtra("order_id");
		assertEquals("请周末送货", call("trade/order/myDetail.do", "id", orderId).getJSONObject("data").getJSONObject("common_data").getString("order_message"));
		assertEquals(1, call("trade/order/payStatus.do", "order_id", orderId).getInt("flag"));

		// Only a successful payment shows the sharing row; tapping its share targets keeps the
		// result screen open.
		assertEquals(View.VISIBLE, result.findViewById(R.id.rl_select_platform).getVisibility());
		assertFalse(text(result, R.id.shared_your_friends).isEmpty());
		result.findViewById(R.id.weixin_share).performClick();
		result.findViewById(R.id.firend_quan).performClick();
		assertFalse(result.isFinishing());
		// Completing leads to the order list.
		result.findViewById(R.id.tv_complete).performClick();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	// C3 + C4 rules: a wrong or cancelled pay password pays nothing; Alipay's stand-in answers unpaid, and its "paid" alone is not
	// trusted (the shop's server says unpaid); WeChat is placed but never paid. The order stays unpaid, payable from its detail.
	@Test
	public void unpaidOutcomesLeaveTheOrderUnpaid() throws Exception {
		MainActivity main = start(AppDriver.PHONE);
		// One line of goods 108 is confirmed and submitted, leaving its pay screen open.
		Activity pay = orderToPay(main, "108");
		double before = balance();
		((CheckBox) pay.findViewById(R.id.cb_balance)).performClick();
		pay.findViewById(R.id.bt_confirm_pay).performClick();
		// A wrong password is refused by a toast and pays nothing.
		typePassword("654321");
		assertEquals("晨星支付密码不正确！", ShadowToast.getTextOfLatestToast());
		// Reopening the dialog and cancelling closes it, keeps the pay screen open and starts
		// nothing; the balance stays the same.
		pay.findViewById(R.id.bt_confirm_pay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.pay_password_cancel).performClick();
		AppDriver.settle();
		assertFalse(dialog.isShowing() || pay.isFinishing());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals(before, balance(), 0.001);

		((CheckBox) pay.findViewById(R.id.cb_balance)).performClick();
		pay.findViewById(R.id.bt_confirm_pay).performClick();
		AppDriver.settle();
		Activity result = AppDriver.next(pay);
		assertEquals("0", result.getIntent().getStringExtra("flag"));
		assertTrue(AppDriver.texts(result).contains("支付失败"));
		assertEquals(View.GONE, result.findViewById(R.id.rl_select_platform).getVisibility());
		String orderId = result.getIntent().getStringExtra("order_id");

		// From the failed result: details, then pay now from the detail, opens a fresh pay screen
		// for the same order, matched by the server's order_sn.
		result.findViewById(R.id.rl_see_details).performClick();
		Activity detail = AppDriver.next(result);
		detail.findViewById(R.id.now_pay).performClick();
		Activity again = AppDriver.next(detail);
		assertEquals(call("trade/order/myDetail.do", "id", orderId).getJSONObject("data").getString("order_sn"), text(again, R.id.tv_order_num));
		assertTrue(text(again, R.id.tv_pay_timer).contains("分钟内完成支付"));
		// The pay flag is reset in finally, so a failure in the click cannot leave it set for
		// later tests; even with it set the app reports the server's unpaid answer.
		PayTask.setPaidForTest(true);
		try {
			again.findViewById(R.id.bt_confirm_pay).performClick();
			AppDriver.settle();
		} finally {
			PayTask.setPaidForTest(false);
		}
		assertEquals("支付失败(商家服务器)", ShadowToast.getTextOfLatestToast());
		assertEquals("0", AppDriver.next(again).getIntent().getStringExtra("flag"));

		// Registering this package with the shadow package manager makes the app find it
		// installed, which lets the wechat option be chosen.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		detail.findViewById(R.id.now_pay).performClick();
		Activity third = AppDriver.next(detail);
		((CheckBox) third.findViewById(R.id.cb_wechat)).performClick();
		third.findViewById(R.id.bt_confirm_pay).performClick();
		AppDriver.settle();
		assertEquals("0", AppDriver.next(third).getIntent().getStringExtra("flag"));
		// After all these attempts the server still reports the order unpaid.
		assertEquals(0, call("trade/order/payStatus.do", "order_id", orderId).getInt("flag"));
	}

	// C2 rules: the confirmation offers the default address, here one the default moved to; an invoice title over 20 characters is
	// refused; another address is chosen from the list.
	@Test
	public void confirmationChecksInvoiceAndChangesAddress() throws Exception {
		MainActivity main = start(AppDriver.PHONE);
		// The new address is marked default, so the confirmation opens with it.
		String added = call("trade/address/addMy.do", "true_name", "赵六", "mob_phone", "13700003333", "area_id", "10102",
				"address", "紫荆山路2号", "is_default", "1").getString("address_id");
		cart("107");
		cartTab(main);
		main.findViewById(R.id.tv_publish_eva).performClick();
		Activity bal = AppDriver.next(main);
		// The address is deleted only after the confirmation has loaded it, so the screen still
		// shows the added name.
		call("trade/address/delMy.do", "id", added); // the seeded address is the default again, for the other tests
		assertEquals("赵六", text(bal, R.id.username));
		// The invoice fields live in the list's bottom row.
		View bottom = bottom(bal);
		bottom.findViewById(R.id.iv_zeng_content).performClick();
		((EditText) bottom.findViewById(R.id.company)).setText("一二三四五六七八九十一二三四五六七八九十一");
		bal.findViewById(R.id.tv_publish_eva).performClick();
		AppDriver.settle();
		assertEquals("公司名称不能超过20个字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bal).getNextStartedActivity());

		// The address row opens the list for a result; it is built by hand, its last row tapped,
		// and its result passed back to the confirmation.
		bal.findViewById(R.id.address_have).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(bal).getNextStartedActivityForResult();
		OrderAddressListActivity addresses = Robolectric.buildActivity(OrderAddressListActivity.class, pick.intent).setup().get();
		AppDriver.settle();
		ListView lv = (ListView) addresses.findViewById(R.id.lv_address_item);
		// The last row exists as a child because the tall screen lays out every row.
		int last = lv.getAdapter().getCount() - 1;
		String name = ((TextView) lv.getChildAt(last).findViewById(R.id.address_listview_item_user_name_textview)).getText().toString();
		lv.performItemClick(lv.getChildAt(last), last, 0);
		shadowOf(bal).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		AppDriver.settle();
		assertEquals(name, text(bal, R.id.username));
	}

	// C2 rule: a member without an address sees the "add address" row and cannot submit.
	@Test
	public void orderWithoutAddressIsRefused() throws Exception {
		// A second phone is used so that removing its addresses leaves the seeded user's intact.
		MainActivity main = start("13900000000");
		// Every address of this user is deleted, so the confirmation has none to offer.
		JSONArray rows = call("trade/address/myList.do").getJSONObject("rows").getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			call("trade/address/delMy.do", "id", rows.getJSONObject(i).getString("address_id"));
		}
		cart("107");
		cartTab(main);
		main.findViewById(R.id.tv_publish_eva).performClick();
		Activity bal = AppDriver.next(main);
		assertEquals(View.VISIBLE, bal.findViewById(R.id.address_empty).getVisibility());
		bal.findViewById(R.id.tv_publish_eva).performClick();
		AppDriver.settle();
		// Submitting without an address shows a toast and starts nothing.
		assertEquals("请填写您的收货地址信息！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bal).getNextStartedActivity());
	}

	// C2 buy-now: the quantity raised on the confirmation re-fills the basket; a virtual goods needs a valid buyer phone and
	// its order is saved before paying.
	@Test
	public void buyNowQuantityAndVirtualBuyerPhone() throws Exception {
		start(AppDriver.PHONE);
		// Opens goods 107's detail screen through TransferActivity.
		Activity goods = goods("107");
		goods.findViewById(R.id.activity_commodity_detial_now_purchase).performClick();
		// Buy now shows a quantity dialog; confirming it opens the confirmation for quantity 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.add_cart_popupwindow_view_confirm_button).performClick();
		AppDriver.settle();
		Activity bal = AppDriver.next(goods);
		// The total is parsed with both the currency sign and the unit suffix stripped.
		double one = Double.parseDouble(text(bal, R.id.heji).replaceAll("[¥元]", ""));
		bal.findViewById(R.id.tv_add).performClick();
		AppDriver.settle();
		assertEquals("2", text(bal, R.id.tv_input_num));
		// Raising the quantity refills the buy-now basket on the server, which then holds 2.
		assertEquals(2, call("trade/CartBuyNow/myCartList.do").getJSONObject("statistics").getInt("total_goods_num"));
		assertNotEquals(money(one) + "元", text(bal, R.id.heji));

		// Goods 201 has its own quantity and buy buttons, and leads to a confirmation with a buyer
		// phone prefilled with the login phone.
		Activity tuan = goods("201");
		tuan.findViewById(R.id.iv_num_add).performClick();
		tuan.findViewById(R.id.bt_ljgm).performClick();
		AppDriver.settle();
		Activity virtual = AppDriver.next(tuan);
		assertEquals(AppDriver.PHONE, text(virtual, R.id.buyer_phone));
		((EditText) virtual.findViewById(R.id.buyer_phone)).setText("12345");
		virtual.findViewById(R.id.tv_publish_eva).performClick();
		AppDriver.settle();
		assertNull(shadowOf(virtual).getNextStartedActivity());
		((EditText) virtual.findViewById(R.id.buyer_phone)).setText("13912345678");
		virtual.findViewById(R.id.tv_publish_eva).performClick();
		AppDriver.settle();
		Activity pay = AppDriver.next(virtual);
		assertTrue(pay instanceof OrderPayActivity);
		// The saved order carries the typed buyer phone, and the pay screen shows the intent's
		// totalMoney behind the currency sign.
		JSONObject order = call("trade/order/myDetail.do", "id", pay.getIntent().getStringExtra("order_id")).getJSONObject("data");
		assertTrue(order.toString().contains("13912345678"));
		assertEquals("¥" + pay.getIntent().getStringExtra("totalMoney"), text(pay, R.id.tv_confirm_money));
	}

	// C5: a coupon chosen for the order lowers the total, "不使用" drops it, and the order is saved with it.
	@Test
	public void couponChosenForTheOrder() throws Exception {
		MainActivity main = start(AppDriver.PHONE);
		// Exchanging voucher 1 first gives the user a coupon usable on this order.
		call("trade/Vocher/voucherexchange.do", "id", "1");
		cart("106");
		cartTab(main);
		main.findViewById(R.id.tv_publish_eva).performClick();
		Activity bal = AppDriver.next(main);
		// total is the order total before any coupon.
		double total = Double.parseDouble(text(bal, R.id.heji).replaceAll("[¥元]", ""));
		Activity coupons = chooseCoupon(bal);
		ListView lv = (ListView) coupons.findViewById(R.id.lv_coupon);
		assertEquals("满200减20", ((TextView) lv.getChildAt(0).findViewById(R.id.coupon_desc)).getText().toString());
		// Picking the first coupon finishes the list; returnTo hands its choice back, lowering the
		// total by 20, e.g. 250 becomes "¥230.00元".
		lv.getChildAt(0).findViewById(R.id.rl_coupon_list).performClick();
		returnTo(bal, coupons);
		assertEquals(money(total - 20) + "元", text(bal, R.id.heji));
		assertEquals("-¥20.00", text(bal, R.id.price_id));

		coupons = chooseCoupon(bal);
		// The list's no-coupon button drops the choice, restoring the full total.
		coupons.findViewById(R.id.btn_discount).performClick();
		returnTo(bal, coupons);
		assertEquals(money(total) + "元", text(bal, R.id.heji));

		// The coupon is chosen again so that the saved order carries it.
		coupons = chooseCoupon(bal);
		((ListView) coupons.findViewById(R.id.lv_coupon)).getChildAt(0).findViewById(R.id.rl_coupon_list).performClick();
		returnTo(bal, coupons);
		Activity pay = submit(bal);
		assertEquals(money(total - 20), text(pay, R.id.tv_confirm_money));
		// Confirming with the default way saves the order; its order_amount on the server is total
		// - 20.
		pay.findViewById(R.id.bt_confirm_pay).performClick();
		AppDriver.settle();
		String orderId = AppDriver.next(pay).getIntent().getStringExtra("order_id");
		assertEquals(total - 20, call("trade/order/myDetail.do", "id", orderId).getJSONObject("data").getDouble("order_amount"), 0.001);
	}

	// C5: my coupons from the Me tab; activating a code refuses an empty and a wrong code, then adds the coupon to the list.
	@Test
	public void myCouponsAndActivatingACode() throws Exception {
		MainActivity main = start(AppDriver.PHONE);
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		AppDriver.settle();
		main.findViewById(R.id.activity_setting_attention_relativelayout).performClick();
		Activity mine = AppDriver.next(main);
		ListView lv = (ListView) mine.findViewById(R.id.lv_coupon);
		// A list with no adapter yet counts as zero coupons.
		int before = lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();

		mine.findViewById(R.id.right_textview_id).performClick();
		ShadowActivity.IntentForResult open = shadowOf(mine).getNextStartedActivityForResult();
		// The activation screen is built by hand from the intent the coupon list started for a
		// result.
		ActivateCouponActivity activate = Robolectric.buildActivity(ActivateCouponActivity.class, open.intent).setup().get();
		// The empty code is refused at once, since no settle runs before the toast is read.
		activate.findViewById(R.id.activity_activate_coupon_button_id).performClick();
		assertEquals("激活码不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) activate.findViewById(R.id.activity_activate_coupon_editText_id)).setText("NOSUCHCODE");
		activate.findViewById(R.id.activity_activate_coupon_button_id).performClick();
		AppDriver.settle();
		assertEquals("激活码无效或已被使用", ShadowToast.getTextOfLatestToast());
		assertFalse(activate.isFinishing());
		((EditText) activate.findViewById(R.id.activity_activate_coupon_editText_id)).setText("youpin 100");
		activate.findViewById(R.id.activity_activate_coupon_button_id).performClick();
		AppDriver.settle();
		assertTrue(activate.isFinishing());
		returnTo(mine, activate);
		assertEquals(before + 1, lv.getAdapter().getCount());
		assertTrue(AppDriver.texts(mine).contains("满1000减100"));
	}

	// C6: the wallet shows the balance and leads to the pay password; the invitation rewards list the invited friends.
	@Test
	public void walletAndInvitationRewards() throws Exception {
		MainActivity main = start(AppDriver.PHONE);
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		AppDriver.settle();
		main.findViewById(R.id.activity_setting_balance_relativelayout).performClick();
		Activity purse = AppDriver.next(main);
		assertTrue(purse instanceof UserPurseActivity);
		// The purse shows the server balance with two decimals and a point as separator.
		assertEquals(String.format(Locale.ROOT, "%.2f", balance()), text(purse, R.id.activity_account_safety_balance));
		purse.findViewById(R.id.activity_account_safety_zhifu_password_relativelayout).performClick();
		assertEquals(ModificationPayPasswordActivity.class.getName(), shadowOf(purse).getNextStartedActivity().getComponent().getClassName());

		// The invite screen is opened directly, then its rewards screen, whose counts are compared
		// with the server's share list.
		Activity recommend = Robolectric.buildActivity(RecommendFriendActivity.class).setup().get();
		recommend.findViewById(R.id.activity_recommend_friend_textview).performClick();
		Activity invite = AppDriver.next(recommend);
		invite.findViewById(R.id.bt_check_rewards).performClick();
		Activity award = AppDriver.next(invite);
		JSONObject mine = call("user/home/myHasShareList.do");
		assertEquals("您已成功邀请好友" + mine.getInt("total_person") + "人", text(award, R.id.acitivty_my_award_already_invite_friend));
		assertEquals(String.valueOf(mine.getInt("total_money")), text(award, R.id.activity_my_award_already_money_textview));
		// Invited friends are listed with a masked phone.
		assertTrue(AppDriver.texts(award).contains("139****0000"));
	}

	// ---- helpers ----

	private MainActivity start(String phone) {
		// AppDriver.start brings up the main screen; login then signs in through a separate login
		// screen, after which the session id is read from the shared preferences.
		MainActivity main = AppDriver.start();
		AppDriver.login(phone, AppDriver.PASSWORD);
		sid = main.getSharedPreferences("app_data_store", Context.MODE_PRIVATE).getString("session_Id", "");
		return main;
	}

	/**
	 * kv holds name and value in turn; an odd count throws ArrayIndexOutOfBoundsException at kv[i
	 * + 1].
	 */
	private JSONObject call(String path, String... kv) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("app_sessionid", sid));
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		// The reply is parsed as JSON, so a non-JSON answer throws JSONException.
		return new JSONObject(HttpUtil.postForm("https://mapi.shop.example/" + path, params));
	}

	/** Empties the user's cart, then puts one of each goods in it. */
	private void cart(String... goodsIds) throws Exception {
		// Deletion goes by goods_id for each current line before the new goods are added.
		JSONArray rows = call("trade/cart/myCartList.do").getJSONObject("goods_list").getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			call("trade/cart/delGoods.do", "goodsid", rows.getJSONObject(i).getString("goods_id"));
		}
		for (String g : goodsIds) {
			// Each goods is added with quantity 1.
			call("trade/cart/addGoods.do", "goodsid", g, "num", "1", "spec_key", "");
		}
	}

	private double balance() throws Exception {
		// Reads the user's money field from the account endpoint.
		return call("user/home/myAccountMoney.do").getDouble("money");
	}

	private static void cartTab(MainActivity main) {
		((RadioButton) main.findViewById(R.id.rb_shopping_car)).setChecked(true);
		AppDriver.settle();
	}

	private static Activity goods(String id) {
		// TransferActivity receives the goods id, then starts the screen that is returned.
		Activity transfer = Robolectric.buildActivity(TransferActivity.class, new Intent().putExtra("goods_id", id)).setup().get();
		AppDriver.settle();
		return AppDriver.next(transfer);
	}

	/** The order of one cart line confirmed as it is, on its pay screen. */
	private Activity orderToPay(MainActivity main, String goodsId) throws Exception {
		// The cart holds only this goods, checked, so submitting confirms it alone.
		cart(goodsId);
		cartTab(main);
		main.findViewById(R.id.tv_publish_eva).performClick();
		return submit(AppDriver.next(main));
	}

	private static Activity submit(Activity balance) {
		// Taps submit, lets the order save, and returns the started screen, or null if none
		// started.
		balance.findViewById(R.id.tv_publish_eva).performClick();
		AppDriver.settle();
		return AppDriver.next(balance);
	}

	private static Activity chooseCoupon(Activity balance) {
		// The coupon row opens the list for a result; the list is built from that intent.
		bottom(balance).findViewById(R.id.rl_youhuiquan).performClick();
		ShadowActivity.IntentForResult open = shadowOf(balance).getNextStartedActivityForResult();
		Activity coupons = Robolectric.buildActivity(DiscountCouponActivity.class, open.intent).setup().get();
		AppDriver.settle();
		return coupons;
	}

	/** Hands the finished screen's result back to the screen that opened it for a result. */
	private static void returnTo(Activity opener, Activity finished) {
		// The result can only be handed back after the screen has finished.
		assertTrue(finished.isFinishing());
		shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		AppDriver.settle();
	}

	/** Types the digits into the pay password dialog one by one, as the keyboard does. */
	private static void typePassword(String digits) {
		// Digits go into the grid's first cell, one append each, so the app sees every keystroke.
		ViewGroup grid = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_view);
		EditText cell = (EditText) grid.getChildAt(0);
		for (char c : digits.toCharArray()) {
			cell.append(String.valueOf(c));
		}
		AppDriver.settle();
	}

	/** The confirmation's bottom part: totals, invoice, message, coupon. */
	private static View bottom(Activity balance) {
		// Returns the first laid-out row that holds the total; without one, it throws
		// AssertionError.
		ListView lv = (ListView) balance.findViewById(R.id.lv_order_detail);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (lv.getChildAt(i).findViewById(R.id.heji) != null) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no bottom row");
	}

	private static double price(View row) {
		// Cuts off the first character, the currency sign, before parsing.
		return Double.parseDouble(((TextView) row.findViewById(R.id.good_unit_price)).getText().toString().substring(1));
	}

	private static String money(double v) {
		// Locale.ROOT keeps a point as decimal separator, e.g. 12.5 gives "¥12.50".
		return String.format(Locale.ROOT, "¥%.2f", v);
	}

	private static String text(Activity a, int id) {
		// The view must be a TextView, or the cast fails.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

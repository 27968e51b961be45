/*
 * Drives the shopping screens under Robolectric with backend.Backend started, one test per job:
 * categories, search, goods detail, spec choice and cart, favourites, sharing, pictures,
 * appointment and browsing history. Each test opens a screen through open or goods, taps views
 * found by id or by their visible text, lets queued work run through AppDriver.settle, and then
 * checks toasts, shared preferences, started intents or the backend's answers. State carries over
 * between tests through the app_data_store preferences, the stored user in DbManager and the toast
 * ToastUtil keeps, which freshToast resets before each test. cartNum and favouriteIds read the
 * backend directly with the session id saved in preferences.
 */
package com.zendeza.derivative;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zendeza.derivative.activity.*;
import com.zendeza.derivative.info.SearchResultBean;
import com.zendeza.derivative.view.AddCartDialog;

import app.http.HttpUtil;

/** Goods jobs G1-G11: categories, search, goods detail, specs and cart, favourites, share, pictures, appointment, history. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
	/** ToastUtil keeps one toast for the process; a toast made in an earlier test would not be seen by this one. */
	@Before
	public void freshToast() throws Exception {
		// The field is static, so it is read from the class and set with a null receiver;
		// setAccessible is needed because it is private.
		java.lang.reflect.Field f = app.dialog.ToastUtil.class.getDeclaredField("toast");
		f.setAccessible(true);
		f.set(null, null);
	}

	// G1: the home category icon, a category's child tag, into that category's goods.
	@Test
	public void categoriesOpenACategorysGoods() {
		// Each test starts from MainActivity, so the category screen is whatever the home icon
		// starts, taken with AppDriver.next.
		MainActivity main = AppDriver.start();
		main.findViewById(R.id.iv_category).performClick();
		Activity cats = AppDriver.next(main);
		// containsAll only checks that the labels are shown somewhere on the screen, not their
		// order or their nesting.
		assertTrue(AppDriver.texts(cats).containsAll(List.of("全部分类", "家具", "卧室家具", "客厅家具")));
		byText(cats, "卧室家具").performClick();
		SearchDetailActivity goods = (SearchDetailActivity) AppDriver.next(cats);
		// The goods list is compared in full and in order, so a third bedroom goods or a changed
		// sort fails here.
		assertEquals(List.of("北欧实木双人床 橡木色 1.5m", "简约推拉门衣柜"), names(goods));
		// the home furniture tile opens the furniture categories directly
		main.findViewById(R.id.iv_home_furniture).performClick();
		// The furniture tile is tapped on the same MainActivity after the goods screen was opened;
		// the title label shows which screen it started.
		Activity furniture = AppDriver.next(main);
		assertTrue(AppDriver.texts(furniture).containsAll(List.of("家具分类", "卧室家具", "床", "衣柜")));
	}

	// G2: suggestions while typing, a tapped suggestion searched and kept in the history, the history cleared.
	@Test
	public void searchSuggestsKeepsAndClearsHistory() {
		MainActivity main = AppDriver.start();
		main.findViewById(R.id.rl_search).performClick();
		Activity search = AppDriver.next(main);
		((EditText) search.findViewById(R.id.et_input_key)).setText("沙发");
		// Suggestions come after the text changes, so settle has to run before the visibility of
		// the suggestion list is read.
		AppDriver.settle();
		ListView suggestions = search.findViewById(R.id.lv_associate);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		// While suggestions show, the history block is hidden; both states are checked so a screen
		// showing both would fail.
		assertEquals(View.GONE, search.findViewById(R.id.ll_key_history).getVisibility());
		// Row 0 is built from the adapter instead of taken from the list's children, so it exists
		// even if the list has not laid out yet.
		View row = suggestions.getAdapter().getView(0, null, suggestions);
		assertEquals("布艺三人沙发", text(row, R.id.tv_search_history));
		// Tapping the suggestion searches for it and stores it in the history that the next visit
		// to the search screen reads.
		suggestions.performItemClick(row, 0, 0);
		SearchDetailActivity results = (SearchDetailActivity) AppDriver.next(search);
		assertEquals(List.of("布艺三人沙发"), names(results));

		main.findViewById(R.id.rl_search).performClick();
		search = AppDriver.next(main);
		ListView history = search.findViewById(R.id.lv_key_history);
		// A new search screen is opened from the home screen, so the history is read back from
		// storage, not from the earlier screen.
		assertEquals("布艺三人沙发", history.getAdapter().getItem(0));
		search.findViewById(R.id.tv_clear_key_history).performClick();
		assertEquals(View.GONE, history.getVisibility());
		// Clearing the history leaves an empty string under "key" in preferences, not a missing
		// entry, so the default null would fail the check.
		assertEquals("", prefs().getString("key", null));
		// an empty keyword is refused
		((EditText) search.findViewById(R.id.et_input_key)).setText("  ");
		// The keyword is only spaces, so the check trims before testing for empty; the refusal is
		// seen as the latest toast.
		search.findViewById(R.id.iv_search).performClick();
		assertEquals("关键字不能为空！", ShadowToast.getTextOfLatestToast());
		// searched on the same screen after the clear: the history holds only the new key
		((EditText) search.findViewById(R.id.et_input_key)).setText("衣柜");
		search.findViewById(R.id.iv_search).performClick();
		// After the clear, the stored history is exactly the new key, with no leftover entry or
		// separator in front of it.
		assertEquals("衣柜", prefs().getString("key", null));
	}

	// G3: all goods, sorted by price both ways, filtered by a price range and by typed bounds, paged, one opened.
	@Test
	public void searchResultsSortFilterPageAndOpen() {
		// An intent with no search key lists every goods, six in the backend's data.
		SearchDetailActivity s = (SearchDetailActivity) open(SearchDetailActivity.class, new Intent());
		assertEquals(6, names(s).size());
		s.findViewById(R.id.activity_commodity_search_price).performClick();
		AppDriver.settle();
		// The first tap on the price header sorts from high to low, the second from low to high;
		// settle runs after each so the list is reloaded before prices are read.
		List<Double> down = prices(s);
		s.findViewById(R.id.activity_commodity_search_price).performClick();
		AppDriver.settle();
		List<Double> up = prices(s);
		// Only the first and last of the six prices are compared, which is enough to tell the two
		// directions apart.
		assertTrue(down.get(0) > down.get(5));
		assertTrue(up.get(0) < up.get(5));

		s.findViewById(R.id.activity_commodity_search_screen).performClick();
		// The price filter is a PopupWindow, fetched as the latest one the application shadow has
		// seen.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView ranges = popup.getContentView().findViewById(R.id.popup_window_screen_listview_content);
		// The position tapped is one past the label's index in this list: "1000-3000" has index 3,
		// so item 4 is clicked.
		int item = 1 + List.of("全部", "0-500", "500-1000", "1000-3000", "3000-9000", "9000以上").indexOf("1000-3000");
		ranges.performItemClick(ranges.getAdapter().getView(item, null, ranges), item, item);
		AppDriver.settle();
		// The price list is the assertion message, so a failing run shows which prices fell
		// outside 1000 to 3000.
		assertTrue(prices(s).toString(), prices(s).stream().allMatch(p -> p >= 1000 && p <= 3000));
		assertFalse(popup.isShowing());
		// typed bounds in the wrong order are swapped
		s.findViewById(R.id.activity_commodity_search_screen).performClick();
		// Both edit fields are looked up from the popup content's root view, not from inside the
		// content view itself.
		EditText low = popup.getContentView().getRootView().findViewById(R.id.price_section_view_lowprice_edit);
		EditText high = popup.getContentView().getRootView().findViewById(R.id.price_section_view_heightprice_edit);
		low.setText("100");
		high.setText("50");
		popup.getContentView().getRootView().findViewById(R.id.price_section_view_affirm_button).performClick();
		AppDriver.settle();
		// Entered as 100 then 50, the bounds are swapped on confirm, so the low field reads 50 and
		// only the goods priced 89.0 lies between 50 and 100.
		assertEquals("50", low.getText().toString());
		assertEquals(List.of(89.0), prices(s));

		// onLoadMore is called directly; the filtered list is already complete, so the screen
		// answers with the no-more toast instead of a new page.
		s.onLoadMore();
		AppDriver.settle();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

		ListView list = list(s);
		// After the last filter a single goods remains, the one priced 89.0, and tapping it starts
		// TransferActivity with its id 108.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = started(s);
		assertEquals(TransferActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("108", open.getStringExtra("goods_id"));
	}

	// G4: a goods id routes to the plain detail, a group buy to its own detail, no id closes the screen.
	@Test
	public void transferRoutesByTemplateType() {
		// Goods 104 is a plain goods, so the router starts the ordinary detail screen.
		Activity plain = open(TransferActivity.class, new Intent().putExtra("goods_id", "104"));
		assertEquals(CommodityDetialActivity.class.getName(), started(plain).getComponent().getClassName());
		Activity tuan = open(TransferActivity.class, new Intent().putExtra("goods_id", "201"));
		// Goods 201 is a group buy; its intent carries the position latitude as a string along
		// with the target screen.
		Intent group = started(tuan);
		assertEquals(GroupBuyingItemActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("34.7507", group.getStringExtra("pos_lat"));
		assertTrue(tuan.isFinishing());
		// An intent without goods_id makes TransferActivity finish at once.
		assertTrue(open(TransferActivity.class, new Intent()).isFinishing());
	}

	// G5: a goods' detail: images, info, bundle, evaluation, recommended goods, all evaluations.
	@Test
	public void goodsDetailShowsItsParts() {
		Activity d = goods("101");
		List<String> t = AppDriver.texts(d);
		// The list mixes the picture counter, name, sale and original prices, discount, bundle
		// total and its saving, all of which must appear as texts of the screen.
		assertTrue(t.toString(), t.containsAll(List.of("1/3", "北欧实木双人床 橡木色 1.5m", "¥1999.00", "¥2999.00", "6.7折",
				"¥4598.00", "（优惠¥300.00）")));
		// The sold count and evaluation count vary with the data, so only their fixed suffix and
		// prefix are checked.
		assertTrue(text(d, R.id.tv_goods_sale_num).endsWith("件已售"));
		assertTrue(text(d, R.id.eva_num).startsWith("商品评价("));
		// The bundle grid is filled only after its tab is tapped and settle has run.
		d.findViewById(R.id.tv_recommend_textview).performClick();
		AppDriver.settle();
		GridView combo = d.findViewById(R.id.tv_recommend_content);
		assertEquals(View.VISIBLE, combo.getVisibility());
		assertTrue(combo.getAdapter().getCount() > 0);

		// The goods description is a WebView; its last loaded URL must end with the goods page
		// path for id 101.
		assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.wv_id)).getLastLoadedUrl().endsWith("page/goods?id=101"));
		GridView gifts = d.findViewById(R.id.gv_zeng);
		// The gift grid's first picture is built from the adapter and tapped; it starts a screen
		// for gift goods 301.
		gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.iv_gv_pic).performClick();
		assertEquals("301", started(d).getStringExtra("goods_id"));
		byText(d, "宝贝评价").performClick();
		Activity evals = AppDriver.next(d);
		// The evaluation list screen must show a known evaluation text of goods 101.
		assertTrue(AppDriver.texts(evals).contains("做工很好，安装师傅很专业"));
	}

	// G3/G5 failure answers: no matching goods, an unknown goods id.
	@Test
	public void goodsScreensShowFailureAnswers() {
		// A search key that matches nothing makes the screen show its no-goods message instead of
		// an empty list.
		SearchDetailActivity none = (SearchDetailActivity) open(SearchDetailActivity.class, new Intent().putExtra("search_key", "没有这种商品"));
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_msg_no_goods).getVisibility());
		assertEquals("暂无此商品", text(none, R.id.tv_msg_no_goods));
		// Opening an unknown goods id still goes through TransferActivity; the failure is seen
		// only as a toast.
		goods("999");
		assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
	}

	// G6: specs chosen, quantity raised, added to the cart; then bought at once into the order confirmation.
	@Test
	public void specsThenAddToCartOrBuyNow() throws Exception {
		// Adding to the cart needs a session, so the test logs in first and reads the cart count
		// before adding.
		AppDriver.login(AppDriver.PHONE, AppDriver.PASSWORD);
		// The count is read for goods id 102 before and after; the spec chosen below is expected
		// to add to that entry.
		int before = cartNum("102");
		Activity d = goods("101");
		Dialog dialog = specs(d, R.id.activity_commodity_detial_view_buy_atonce);
		dialog.findViewById(R.id.add_cart_popupwindow_view_confirm_button).performClick();
		// Confirming before any spec is chosen only toasts; nothing is added.
		assertEquals("请选择商品参数", ShadowToast.getTextOfLatestToast());
		choose(dialog, "橡木色", "1.8m");
		// Price and stock follow the chosen spec, read from the dialog's own decor view because
		// the dialog is not part of the activity's views.
		assertEquals("¥2199.00", text(dialog.getWindow().getDecorView(), R.id.add_cart_popupwindow_view_goods_price));
		assertEquals("库存15件", text(dialog.getWindow().getDecorView(), R.id.add_cart_popupwindow_view_goods_inventory));
		// One tap on add raises the quantity from 1 to 2, which is why the cart count below grows
		// by two.
		dialog.findViewById(R.id.add_cart_popupwindow_add).performClick();
		dialog.findViewById(R.id.add_cart_popupwindow_view_confirm_button).performClick();
		AppDriver.settle();
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		// A successful add closes the dialog.
		assertFalse(dialog.isShowing());
		assertEquals(before + 2, cartNum("102"));

		dialog = specs(d, R.id.activity_commodity_detial_now_purchase);
		choose(dialog, "胡桃色", "1.8m");
		// raised to the goods' stock of 20, only adding stops, so the quantity can still be lowered
		View add = dialog.findViewById(R.id.add_cart_popupwindow_add), subtract = dialog.findViewById(R.id.add_cart_popupwindow_subtract);
		// Starting at 1, nineteen taps reach the stock of 20 and the twentieth is not counted, so
		// the label stays "20".
		for (int i = 0; i < 20; i++) {
			add.performClick();
		}
		assertEquals("20", text(dialog.getWindow().getDecorView(), R.id.add_cart_popupwindow_num));
		assertFalse(add.isEnabled());
		assertTrue(subtract.isEnabled());
		// Nineteen taps down from 20 bring the quantity back to 1, and add is enabled again.
		for (int i = 0; i < 19; i++) {
			subtract.performClick();
		}
		assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.add_cart_popupwindow_num));
		assertTrue(add.isEnabled());
		dialog.findViewById(R.id.add_cart_popupwindow_view_confirm_button).performClick();
		AppDriver.settle();
		// Buying now opens the order confirmation with is_buy_now set to "1" and the chosen spec
		// keys passed along in cutStr.
		Intent buy = started(d);
		assertEquals(BalanceActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1", buy.getStringExtra("is_buy_now"));
		assertEquals("12,22", buy.getStringExtra("cutStr"));
		// The confirmation is built from the same intent the detail started, so what it shows
		// comes from that intent and the backend.
		Activity confirm = Robolectric.buildActivity(BalanceActivity.class, buy).setup().get();
		AppDriver.settle();
		assertTrue(AppDriver.texts(confirm).toString(), AppDriver.texts(confirm).contains("北欧实木双人床 胡桃色 1.8m"));
		AppDriver.overHttpsOnly("trade/cart/addgoods.do", "trade/cartbuynow/addgoods.do");
	}

	// G6 rules: a spec choice with no stock is refused by the server; a logged-out confirm leads to the login.
	@Test
	public void addToCartNeedsLoginAndAStockedSpec() {
		// Clearing the preferences and the stored user leaves the app logged out for this test.
		prefs().edit().clear().commit();
		app.database.DbManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
		Activity d = goods("104");
		Dialog dialog = specs(d, R.id.activity_commodity_detial_view_buy_atonce);
		dialog.findViewById(R.id.add_cart_popupwindow_view_confirm_button).performClick();
		// Logged out, confirm starts the login screen and closes the spec dialog instead of adding
		// anything.
		assertEquals(LoginActivity.class.getName(), started(d).getComponent().getClassName());
		assertFalse(dialog.isShowing());

		Activity bed = goods("101");
		// This spec of goods 101 has no stock; the dialog is opened from the spec row of the
		// detail, and the server's refusal shows as a toast after settle.
		choose(specs(bed, R.id.ll_select_params_standard), "胡桃色", "1.5m");
		assertEquals("该规格的商品暂时缺货", ShadowToast.getTextOfLatestToast());
	}

	// G7: collected and un-collected from the detail; my favourites listed, opened and one removed by its swipe menu.
	@Test
	public void collectAndManageFavourites() throws Exception {
		AppDriver.login(AppDriver.PHONE, AppDriver.PASSWORD);
		Activity d = goods("106");
		// Each tap on the collect icon toggles the favourite; the toast after settle tells which
		// way it went.
		d.findViewById(R.id.iv_collect_shoucang).performClick();
		AppDriver.settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// getBoolean defaults to false here, so the check passes only if the app wrote true.
		assertTrue(prefs().getBoolean("shou_cang", false));
		d.findViewById(R.id.iv_collect_shoucang).performClick();
		AppDriver.settle();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// A third tap collects the goods again, so goods 106 is in the favourites list opened
		// below.
		d.findViewById(R.id.iv_collect_shoucang).performClick();
		AppDriver.settle();

		MainActivity main = AppDriver.start();
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		AppDriver.settle();
		main.findViewById(R.id.activity_setting_good_collent_relativelayout).performClick();
		UserCollectActivity favs = (UserCollectActivity) AppDriver.next(main);
		// The favourites ListView is the first child of its container layout, so the container is
		// cast and its child taken.
		ListView list = (ListView) ((ViewGroup) favs.findViewById(R.id.activity_user_collect_data_list_linearlayout)).getChildAt(0);
		assertEquals("106", ((JSONObject) list.getAdapter().getItem(0)).getString("goods_id"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("106", started(favs).getStringExtra("goods_id"));
		int count = list.getAdapter().getCount();
		View row = list.getChildAt(0);
		// The swipe runs through the middle of the first row, from near the list's right edge to x
		// 10 over 50 ms.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
		((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick();
		View confirm = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
		// Visibility of the positive button shows the dialog has a labelled button the user can
		// press.
		assertEquals(View.VISIBLE, confirm.getVisibility()); // a labelled button to tap
		confirm.performClick();
		AppDriver.settle();
		// After confirming, the list holds one row less than before the swipe.
		assertEquals(count - 1, list.getAdapter().getCount());
		// The ids are wrapped in commas so only a whole id matches: ",106," is not found in
		// ",1060,".
		assertFalse(("," + favouriteIds() + ",").contains(",106,"));
	}

	// G8: a goods shared through the share stand-in; a goods that must be shared first shows the share sheet.
	@Test
	public void shareGoods() {
		Activity d = goods("104");
		// Goods 104 shares directly; in the test the share only answers with a toast after settle.
		d.findViewById(R.id.iv_share).performClick();
		AppDriver.settle();
		assertEquals("分享不可用", ShadowToast.getTextOfLatestToast());

		Activity penny = goods("107");
		// Goods 107 must be shared before its one-cent offer, so the share icon opens a share
		// sheet PopupWindow instead.
		penny.findViewById(R.id.iv_share).performClick();
		AppDriver.settle();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		assertEquals("您需要先分享该商品后才可以参加一分钱活动哦！", text(sheet.getContentView(), R.id.tv_shared_content));
		// Tapping an app in the sheet closes it at once.
		sheet.getContentView().findViewById(R.id.iv_pop_weixin).performClick();
		assertFalse(sheet.isShowing());
		// Idling the main looper runs the work posted by that tap; getBoolean defaults to true, so
		// the check passes only if false was written.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs().getBoolean("is_shared", true));
	}

	// G9: the PC detail page and the goods pictures full screen; an evaluation's pictures full screen.
	@Test
	public void pcDetailAndPicturesFullScreen() {
		Activity d = goods("101");
		d.findViewById(R.id.iv_pc_detial).performClick();
		// resolveActivity is asked with the intent without taking it, so AppDriver.next can still
		// take that intent afterwards.
		assertNotNull(d.getPackageManager().resolveActivity(shadowOf(d).peekNextStartedActivity(), 0)); // declared in the manifest
		Activity pc = AppDriver.next(d);
		assertTrue(shadowOf((android.webkit.WebView) pc.findViewById(R.id.pc_commodity_detial_webview)).getLastLoadedUrl().endsWith("page/pc?id=101"));
		ViewPager photos = d.findViewById(R.id.view_pager);
		// Tapping the first picture opens the full-screen view, whose counter starts at 1 of the 3
		// pictures.
		photos.getChildAt(0).performClick();
		Activity full = AppDriver.next(d);
		assertEquals("1/3", text(full, R.id.header_bar_photo_count));

		Activity evals = open(EvaluationListActivity.class, new Intent().putExtra("goods_id", "104"));
		View row = byText(evals, "容量很大，滑门很顺");
		// Walks up from the text view to the evaluation row that holds the picture grid; the text
		// alone sits deeper than the grid.
		while (row.findViewById(R.id.gv_eva) == null) {
			row = (View) row.getParent();
		}
		GridView pics = row.findViewById(R.id.gv_eva);
		// The second picture of the grid is tapped, so the full-screen counter reads 2 of 2.
		pics.getAdapter().getView(1, null, pics).findViewById(R.id.iv_gv_pic).performClick();
		Activity pic = AppDriver.next(evals);
		assertEquals("2/2", text(pic, R.id.header_bar_photo_count));
	}

	// G10: an appointment to buy a goods from its detail: the form prefilled from the default address, the area picker, the checks.
	@Test
	public void appointmentPurchase() {
		// Removing only the session id is enough for the appointment button to treat the user as
		// logged out.
		prefs().edit().remove("session_Id").commit();
		Activity d = goods("105");
		byText(d, "预约购买").performClick();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(d).getComponent().getClassName());
		AppDriver.login(AppDriver.PHONE, AppDriver.PASSWORD);
		// started consumes one intent per call, so the loop drains every screen the login started
		// until null comes back, leaving the next tap's intent first.
		while (started(d) != null) {
			continue; // the screens the login opened
		}
		byText(d, "预约购买").performClick();
		Activity a = AppDriver.next(d);
		((EditText) a.findViewById(R.id.et_consignee)).setText("张先生");
		((EditText) a.findViewById(R.id.et_phone)).setText("13812345678");
		// pick chooses the first row of each area picker; the province must come before the city,
		// and the city before the counties.
		pick(a, R.id.tv_province);
		// Choosing a province empties the city field.
		assertEquals("", text(a, R.id.tv_city));
		a.findViewById(R.id.tv_counties).performClick();
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.tv_city);
		pick(a, R.id.tv_counties);
		((EditText) a.findViewById(R.id.et_detail_address)).setText("路1");
		a.findViewById(R.id.tv_save_subscribe).performClick();
		// "路1" has two characters, under the five that the form needs, so saving is refused with a
		// toast.
		assertEquals("详细地址长度控制在5到60个字之内", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_detail_address)).setText("农业路1号 3号楼");
		// "农业路1号 3号楼" has nine characters counting the space, within 5 to 60, so the appointment
		// is sent and the screen finishes.
		a.findViewById(R.id.tv_save_subscribe).performClick();
		AppDriver.settle();
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	// G11: a viewed goods is in the browsing history from the Me tab, opens again, and the history is cleared.
	@Test
	public void browsingHistoryViewOpenClear() {
		// Only opening the detail is needed; viewing goods 108 records it in the browsing history.
		goods("108");
		MainActivity main = AppDriver.start();
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		AppDriver.settle();
		main.findViewById(R.id.activity_setting_browsing_history_relativelayout).performClick();
		Activity h = AppDriver.next(main);
		assertTrue(AppDriver.texts(h).contains("浏览记录"));
		ListView list = (ListView) ((ViewGroup) h.findViewById(R.id.activity_browsing_history_list_linearlayout)).getChildAt(0);
		int row = 0;
		// Searches the rows for the one whose map holds "108" under "good_id", as the history
		// adapter names the key.
		while (!"108".equals(((java.util.Map<?, ?>) list.getAdapter().getItem(row)).get("good_id"))) {
			row++;
		}
		View shown = list.getAdapter().getView(row, null, list);
		// The row is built from the adapter and must show the goods' name and its price formatted
		// with two decimals.
		assertEquals("护眼LED台灯", text(shown, R.id.user_browsing_hostory_listview_item_view_name));
		assertEquals("¥89.00", text(shown, R.id.user_browsing_hostory_listview_item_price));
		list.performItemClick(shown, row, row);
		assertEquals("108", started(h).getStringExtra("goods_id"));
		h.findViewById(R.id.right_imageview_id).performClick();
		// The clear icon asks for confirmation; the positive button clears, and idling the looper
		// runs the posted work before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, h.findViewById(R.id.activity_browsing_history_textview).getVisibility());
		// The empty-list message is shown and DbManager holds no history rows.
		assertEquals(0, app.database.DbManager.getInstance(h).getBrowsingHistory().size());
	}

	// ---- helpers ----

	private static Activity open(Class<? extends Activity> type, Intent intent) {
		// Started before every screen built here, so each screen loads its data from the backend.
		backend.Backend.start();
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		AppDriver.settle();
		return a;
	}

	/** The goods' detail as the app opens it: TransferActivity with the goods id. */
	private static Activity goods(String id) {
		// Opens TransferActivity and takes the detail screen it started, as a tap on a goods
		// would.
		Activity detail = AppDriver.next(open(TransferActivity.class, new Intent().putExtra("goods_id", id)));
		AppDriver.settle();
		return detail;
	}

	private static SharedPreferences prefs() {
		// The same preference file the app uses, so tests read and write the app's session,
		// history and flags directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
	}

	private static ListView list(SearchDetailActivity s) {
		// The search results ListView is the first child of the container layout, not the
		// container itself.
		return (ListView) ((ViewGroup) s.findViewById(R.id.activity_commodity_search_data_content_listview)).getChildAt(0);
	}

	/** The goods rows the results list shows. */
	private static List<SearchResultBean.Rows> rows(SearchDetailActivity s) {
		// The list wraps its data adapter in a HeaderViewListAdapter; unwrapping it makes indexes
		// count goods rows only.
		android.widget.ListAdapter a = ((HeaderViewListAdapter) list(s).getAdapter()).getWrappedAdapter();
		return IntStream.range(0, a.getCount()).mapToObj(i -> (SearchResultBean.Rows) a.getItem(i)).collect(Collectors.toList());
	}

	private static List<String> names(SearchDetailActivity s) {
		return rows(s).stream().map(r -> r.goods_name).collect(Collectors.toList());
	}

	private static List<Double> prices(SearchDetailActivity s) {
		// Prices arrive as strings; parseDouble throws on a non-numeric price, which fails the
		// test.
		return rows(s).stream().map(r -> Double.parseDouble(r.goods_price)).collect(Collectors.toList());
	}

	/** Taps an area field and the first row of the picker it opens. */
	private static void pick(Activity a, int field) {
		a.findViewById(field).performClick();
		AppDriver.settle();
		// The area picker is the latest AlertDialog; its first row is tapped and the field must
		// then show a value.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView rows = picker.getListView();
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertFalse(text(a, field).isEmpty());
	}

	/** Opens the spec dialog by the detail's button. */
	private static Dialog specs(Activity detail, int button) {
		detail.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Whichever button opened it, the latest dialog must be the AddCartDialog for the goods.
		assertTrue(dialog instanceof AddCartDialog);
		return dialog;
	}

	private static void choose(Dialog dialog, String... values) {
		for (String v : values) {
			// Each value is found by its text in the dialog's decor view and tapped; settle runs
			// once after all taps.
			byText(dialog.getWindow().getDecorView(), v).performClick();
		}
		AppDriver.settle();
	}

	private static Intent started(Activity a) {
		// getNextStartedActivity takes the intent off the queue, so each call returns the next one
		// and null once none is left.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View byText(Activity a, String text) {
		return byText(a.getWindow().getDecorView(), text);
	}

	private static View byText(View v, String text) {
		// Depth-first search: the view itself first, then each child in order; the first match
		// wins and null comes back when none matches.
		View found = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = byText(((ViewGroup) v).getChildAt(i), text);
		}
		return found;
	}

	private static String session() {
		// The session id the login saved; empty when logged out.
		return prefs().getString("session_Id", "");
	}

	/** The quantity of a goods in the logged-in user's cart, read from the backend. */
	private static int cartNum(String goodsId) throws Exception {
		// Posts the session to the cart list endpoint and returns goods_num of the first row with
		// that goods id, or 0 when the goods is not in the cart.
		JSONArray rows = new JSONObject(HttpUtil.postForm("https://mapi.store.example/trade/cart/myCartList.do",
				List.of(new BasicNameValuePair("app_sessionid", session())))).getJSONObject("goods_list").getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			if (goodsId.equals(rows.getJSONObject(i).getString("goods_id"))) {
				return rows.getJSONObject(i).getInt("goods_num");
			}
		}
		return 0;
	}

	private static String favouriteIds() throws Exception {
		JSONArray rows = new JSONObject(HttpUtil.postForm("http://mapi.example/goods/goodsCollect/myList.do", List.of(
				new BasicNameValuePair("app_sessionid", session()), new BasicNameValuePair("apage", "100")))).getJSONObject("list").getJSONArray("rows");
		// optJSONObject and optString are used, so a missing id yields an empty entry in the
		// joined string instead of an exception.
		return IntStream.range(0, rows.length()).mapToObj(i -> rows.optJSONObject(i).optString("goods_id")).collect(Collectors.joining(","));
	}
}

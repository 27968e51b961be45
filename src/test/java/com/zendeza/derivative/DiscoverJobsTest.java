/*
 * Drives the app under Robolectric through its discovery screens: flash sales, ground shops with
 * map markers and navigation, group-buying deals, customization and event reservations, coupons,
 * and the help and about pages. A location fix is supplied through the "amap.location" system
 * property for the whole class, and each test first drops the app's database singleton so no
 * stored login carries over. Screens are reached through AppDriver: start launches the app, settle
 * runs pending work, next returns the screen reached from the given one, and texts collects
 * visible text. Small helpers wrap clicks, list-row taps, toasts, WebView URLs and JavaScript
 * bridges, and reflection reads private fields such as a list's pull listener or a page's map
 * markers.
 */
package com.zendeza.derivative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zendeza.derivative.activity.*;

import java.util.List;

/** Flash sales, ground shops and navigation, group buying, customization, events and coupons, help and about (H4-H9). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {
	/** The location stand-in's fix (Zhengzhou, Jinshui district), given before the app starts. */
	@BeforeClass
	public static void locate() {
		// Set in @BeforeClass so the fix exists before any test starts the app; the five
		// comma-separated parts are latitude, longitude, province, city and district, and later
		// assertions see them again, for example 34.752 as the deal's pos_lat and the shop list
		// filtered to 金水区.
		System.setProperty("amap.location", "34.752,113.665,河南省,郑州市,金水区");
	}

	/** A new process: the app's database singleton of an earlier test (and its stored login) is dropped. */
	@org.junit.Before
	public void freshProcess() throws Exception {
		// Clearing the static instance makes the next access build a new DbManager, so a login
		// stored by startAsSecondUser in one test is gone in the next; the guest test that expects
		// LoginActivity depends on this.
		java.lang.reflect.Field db = app.database.DbManager.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
	}

	/**
	 * Clearing the property keeps the fix from reaching test classes that run later in the same
	 * JVM.
	 */
	@AfterClass
	public static void unlocate() {
		System.clearProperty("amap.location");
	}

	/**
	 * Checks a bottom-bar radio button on a freshly started app, then settles so the tab's page
	 * has loaded its rows before the caller reads them.
	 */
	private static MainActivity tab(int radio) {
		MainActivity main = AppDriver.start();
		((RadioButton) main.findViewById(radio)).setChecked(true);
		AppDriver.settle();
		return main;
	}

	/**
	 * Joining with "|" lets an assertion demand that two texts sit next to each other, e.g.
	 * "北欧家具品牌特卖|剩余 2天" needs the sale name directly followed by its countdown.
	 */
	private static String shown(Activity a) {
		return String.join("|", AppDriver.texts(a));
	}

	/**
	 * Settling before next lets whatever the click starts, including network answers and activity
	 * launches, finish before the following screen is taken.
	 */
	private static Activity tap(Activity a, int id) {
		a.findViewById(id).performClick();
		AppDriver.settle();
		return AppDriver.next(a);
	}

	/**
	 * The view is null and the id equals the position; in lists with a header row, position 1 is
	 * the first data row. No settle happens here, so callers settle when the opened screen must
	 * load.
	 */
	private static Activity row(Activity a, AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
		return AppDriver.next(a);
	}

	/**
	 * getNextStartedActivity takes intents from Robolectric's queue one at a time and returns null
	 * when none is left, which the upcoming-sale test relies on to show that a tap opened nothing.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Only the latest toast is read, so each check must directly follow the action that raises its
	 * toast.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Assertions use endsWith on this URL, so only the path and query are checked, not the host.
	 */
	private static String loaded(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	/** Calls a JavaScript bridge of the page the way the page's link does. */
	private static void js(Activity a, int webView, String name, String... args) throws Exception {
		// The bridge is looked up under the same name as the method to call, which holds for every
		// bridge these tests use.
		Object bridge = shadowOf((WebView) a.findViewById(webView)).getJavascriptInterface(name);
		// Every public method with that name is invoked with the strings as its parameters; an
		// overload whose arity differs from args would make invoke throw.
		for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				m.invoke(bridge, (Object[]) args);
			}
		}
		// Settling lets screens or requests started by the bridge call finish before the test
		// inspects them.
		AppDriver.settle();
	}

	@Test
	public void flashSaleTabOpensASaleWhoseGoodsSortByPrice() throws Exception {
		MainActivity main = tab(R.id.rb_special_sell);
		assertTrue(shown(main).contains("北欧家具品牌特卖|剩余 2天"));
		// Position 1 is the first sale under the list's header.
		Activity sale = row(main, (ListView) main.findViewById(R.id.lv_tm), 1);
		assertTrue(sale instanceof FlashDetailActivity);
		assertTrue(shown(sale).matches("北欧家具品牌特卖\\|.*\\|6\\.5折\\|北欧家具品牌特卖\\|剩余 2天.*"));
		AdapterView<?> grid = sale.findViewById(R.id.tv_flash_content_gridview);
		assertEquals(4, grid.getCount()); // the header row and the sale's two goods
		// With two goods, the first tap on the price sort puts the 1299.00 goods at position 2,
		// the first goods row, and the second tap reverses the order so the 699.00 goods leads,
		// showing the sort toggles.
		sale.findViewById(R.id.tv_flash_price_sort_relativelayout).performClick();
		AppDriver.settle();
		assertEquals("1299.00", ((JSONObject) grid.getAdapter().getItem(2)).getString("goods_price"));
		sale.findViewById(R.id.tv_flash_price_sort_relativelayout).performClick();
		AppDriver.settle();
		assertEquals("699.00", ((JSONObject) grid.getAdapter().getItem(2)).getString("goods_price"));
		// Tapping the leading goods row after the second sort opens its transfer screen with
		// goods_id "106".
		Activity goods = row(sale, grid, 2);
		assertTrue(goods instanceof TransferActivity);
		assertEquals("106", goods.getIntent().getStringExtra("goods_id"));
		((FlashDetailActivity) sale).onFooterLoad(null); // pulling up past the only page
		assertEquals("没有更多", toast());
		// A one-element array lets the anonymous observer change a counter that the test, holding
		// an effectively final reference, reads afterwards.
		int[] redraws = {0};
		((ListView) main.findViewById(R.id.lv_tm)).getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		// Waiting just over one second gives the countdown timer time to tick at least once and
		// notify the list's adapter.
		AppDriver.settle(1100);
		assertTrue(redraws[0] > 0); // the countdowns tick while the page shows
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true); // the page is left
		// This wait lets any tick already due run out before the counter is reset, so the
		// 2.1-second window below measures only ticks after leaving the page.
		AppDriver.settle(1100);
		redraws[0] = 0;
		AppDriver.settle(2100);
		assertEquals(0, redraws[0]);
	}

	@Test
	public void upcomingFlashSalesCountToTheirStartOpenNothingAndRefresh() throws Exception {
		MainActivity main = tab(R.id.rb_special_sell);
		main.findViewById(R.id.tv_upcoming_events).performClick();
		AppDriver.settle();
		// The pager holds several pages that each own a list with id lv_tm; the upcoming one is
		// the list with three rows (header, one sale, footer) whose first sale is 沙发节预告.
		ListView upcoming = null;
		ViewGroup pager = main.findViewById(R.id.vp_flash_sales);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = pager.getChildAt(i).findViewById(R.id.lv_tm);
			if (l.getCount() == 3 && "沙发节预告".equals(((com.zendeza.derivative.info.FlashSaleBean.Rows) l.getItemAtPosition(1)).xianshi_name)) {
				upcoming = l;
			}
		}
		assertTrue(shown(main).contains("7.0|沙发节预告|距开始 0天23时"));
		upcoming.performItemClick(null, 1, 1);
		// A sale that has not started opens no screen, so no intent is queued.
		assertNull(started());
		com.zendeza.derivative.view.XListView.IXListViewListener gesture = pulls(upcoming);
		gesture.onRefresh(); // pulling down
		AppDriver.settle();
		assertEquals("刷新完成", toast());
		gesture.onLoadMore(); // pulling up past the only page
		AppDriver.settle();
		assertEquals("没有更多了", toast());
	}

	/** What the list does when it is pulled down (onRefresh) or up (onLoadMore). */
	private static com.zendeza.derivative.view.XListView.IXListViewListener pulls(View list) throws Exception {
		// The listener lives in a private field of XListView, so reflection is the only way to
		// fire its refresh and load-more callbacks without touch gestures.
		java.lang.reflect.Field pull = com.zendeza.derivative.view.XListView.class.getDeclaredField("listener");
		pull.setAccessible(true);
		return (com.zendeza.derivative.view.XListView.IXListViewListener) pull.get(list);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View root, Class<T> type) {
		// Depth-first, parent before children: the first visible view of the type wins, and an
		// invisible match is skipped but its children are still searched. Only the view's own
		// visibility is checked, not that of its ancestors.
		if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
			return (T) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void groundShopListOpensTheStorePageToCallShareAndNavigate() throws Exception {
		MainActivity main = tab(R.id.rb_ground_shop);
		// This switches the ground-shop tab from its map to the list view.
		main.findViewById(R.id.rl_ground_list).performClick();
		AppDriver.settle();
		ListView list = main.findViewById(R.id.lv_ground_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(3, list.getCount()); // the one shop in the located district, between header and footer
		assertTrue(shown(main).contains("优品家装郑州金水店|河南省 郑州市 金水区 农业路1号\n实木家具 全屋定制"));
		Activity store = row(main, list, 1);
		assertTrue(loaded(store, R.id.webview_ground_shop_webview).endsWith("page/shop?id=1"));
		assertTrue(shown(store).startsWith("优品家装郑州金水店"));
		store.findViewById(R.id.webview_ground_shop_call_phone).performClick();
		Intent dial = started();
		// Joining action and data into one string makes a single assertion check that the store's
		// phone opens the dialer rather than calling directly.
		assertEquals(Intent.ACTION_DIAL + " tel:0371-00000001", dial.getAction() + " " + dial.getDataString());
		View share = store.findViewById(R.id.right_imageview_id);
		// A zero-sized button could still take performClick, so the size check shows that layout
		// gave it room on screen.
		assertTrue(share.getWidth() > 0 && share.getHeight() > 0); // a button there to tap
		share.performClick();
		AppDriver.settle();
		assertEquals("分享不可用", toast()); // the shop's share text reached the share sheet stand-in
		Activity navi = tap(store, R.id.navigation_textview);
		assertTrue(navi instanceof SimpleNaviActivity);
		// false means real guidance from the current fix; the demo route further down expects
		// true.
		assertEquals(false, navi.getIntent().getBooleanExtra("isemulator", true));
		pulls(list).onRefresh(); // all shops, wherever they are
		AppDriver.settle();
		// Refreshing drops the district filter, so the list grows from one shop to two between
		// header and footer.
		assertEquals(4, list.getCount());
		pulls(list).onLoadMore(); // past the only page: nothing added
		AppDriver.settle();
		assertEquals(4, list.getCount());
		// The loading dialog shown for refresh and load-more must be dismissed once both answers
		// arrive.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void groundShopMarkerPopupContactsCallsAndNavigates() throws Exception {
		MainActivity main = AppDriver.start();
		((DerivativeApplication) main.getApplication()).onLocationChanged( // a new fix without a district: both Zhengzhou shops
				new com.amap.api.location.AMapLocation("lbs", 34.752, 113.665, "河南省", "郑州市", "", ""));
		((RadioButton) main.findViewById(R.id.rb_ground_shop)).setChecked(true);
		AppDriver.settle();
		// Index 2 of the home screen's page list is the ground-shop page, which handles marker
		// taps.
		app.account.GroundShopPage page = (app.account.GroundShopPage) ((List<?>) field(AppDriver.home(main), "pages")).get(2);
		assertEquals(3, ((List<?>) field(field(page, "aMap"), "markers")).size()); // the own location and one marker a shop
		Marker marker = new Marker(new MarkerOptions()); // the map stand-in reports no taps: the tap on the shop's marker
		marker.setObject(((DerivativeApplication) main.getApplication()).groundShopRows.get(0));
		page.onMarkerClick(new Marker(new MarkerOptions())); // the own-location marker, which carries no shop, opens nothing
		// No popup means the tap on a marker without a shop object returned before building one.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		page.onMarkerClick(marker);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("河南省 郑州市 金水区 农业路1号\n实木家具 全屋定制", ((TextView) popup.findViewById(R.id.tv_ground_digest)).getText().toString());
		popup.findViewById(R.id.dadianhua_textview).performClick();
		assertEquals("tel:0371-00000001", started().getDataString());
		popup.findViewById(R.id.navigation_textview).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.next(main) instanceof SimpleNaviActivity);
		page.onMarkerClick(marker); // a second route goes from here to the shop alone
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.navigation_textview).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.next(main) instanceof SimpleNaviActivity);
		// After a second route only one start point remains, so each route replaces the list
		// instead of adding to it.
		assertEquals(1, ((List<?>) field(page, "startPoints")).size());
		page.onMarkerClick(marker);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.parent_linearlayout).performClick();
		Activity store = AppDriver.next(main);
		assertEquals("1", store.getIntent().getStringExtra(""));
		assertTrue(tap(store, R.id.navigation_textview) instanceof SimpleNaviActivity);
		assertTrue(tap(store, R.id.navigation_textview) instanceof SimpleNaviActivity);
		// The store screen keeps its own start points and also holds only one after two routes.
		assertEquals(1, ((List<?>) field(store, "startPoints")).size());
	}

	/** A field of the app's own object, as its screen holds it. */
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so a field declared in a
		// superclass is not found and the call throws.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void demoRouteNavigationOpensEmulatedGuidance() {
		// This test builds its screen directly instead of through AppDriver.start, so it starts
		// the backend itself.
		backend.Backend.start();
		org.robolectric.android.controller.ActivityController<SimpleGPSNaviActivity> screen =
				org.robolectric.Robolectric.buildActivity(SimpleGPSNaviActivity.class).setup();
		Activity demo = screen.get();
		// The demo screen shows a fixed start position rather than the class's location fix.
		assertEquals("39.989614,116.481763", ((TextView) demo.findViewById(R.id.gps_start_position_textview)).getText().toString());
		Activity navi = tap(demo, R.id.gps_start_navi_button);
		// true marks emulated guidance, unlike the real routes from the ground-shop tests.
		assertTrue(navi.getIntent().getBooleanExtra("isemulator", false));
		// The demo screen finishes itself once guidance starts.
		assertTrue(demo.isFinishing());
		screen.pause().stop().destroy(); // the closed screen leaves the shared navigator
	}

	@Test
	public void groupBuyingDealsByCategoryOpenADealAndItsShopsPhone() {
		MainActivity main = AppDriver.start();
		Activity deals = tap(main, R.id.iv_home_tuan);
		assertTrue(shown(deals).contains("郑州市金水区|全部|家装设计|清洁保养"));
		assertTrue(shown(deals).contains("全屋设计上门量房套餐|2.9km|设计师一对一服务|¥99.00|¥399.00|已售:58"));
		int[] scrolled = {0};
		View scroll = deals.findViewById(R.id.custom_scroll_view);
		// The lambda records the new vertical offset so the test can see that scroll listeners are
		// called.
		scroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> scrolled[0] = y);
		scroll.scrollTo(0, 10); // scrolled down a little: the scroll's listeners hear of it
		assertEquals(10, scrolled[0]);
		// The category tabs are the first child of the container; child 2 is a category further
		// along, and switching to it reloads the deals.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) deals.findViewById(R.id.lay)).getChildAt(0);
		((RadioButton) tabs.getChildAt(2)).setChecked(true); // 清洁保养
		AppDriver.settle();
		assertTrue(shown(deals).contains("实木家具深度保养"));
		assertTrue(!shown(deals).contains("全屋设计上门量房套餐"));
		((GroupBuyingActivity) deals).onLoadMore(); // scrolled to the end of the only page
		assertEquals("没有更多了", toast());
		// This list has no header, so position 0 is the first deal.
		Activity deal = row(deals, (ListView) deals.findViewById(R.id.activity_group_buying_list), 0);
		assertTrue(deal instanceof GroupBuyingItemActivity);
		assertTrue(shown(deal).contains("实木家具深度保养|专业打蜡 上门服务|1|¥149.00|¥299.00|有效期: ")); // a quantity of 1 to start
		deal.findViewById(R.id.iv_call).performClick();
		android.app.Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打商家电话？", ((TextView) call.findViewById(R.id.tv_call_kefu)).getText().toString());
		call.findViewById(R.id.tv_confirm).performClick();
		assertEquals(Intent.ACTION_CALL, started().getAction());
	}

	/** The second seeded user, whom the other jobs' tests leave alone. */
	private static MainActivity startAsSecondUser() {
		// Logging in before start stores the login that the app reads when it starts.
		AppDriver.login("13900000000", AppDriver.PASSWORD);
		return AppDriver.start();
	}

	private static Activity firstDeal(MainActivity main) {
		Activity deals = tap(main, R.id.iv_home_tuan);
		// Row 0 of the unfiltered list is 全屋设计上门量房套餐, which the buying test finds again on the
		// order screen.
		return row(deals, (ListView) deals.findViewById(R.id.activity_group_buying_list), 0);
	}

	@Test
	public void groupBuyingDealIsBoughtCollectedAndShared() {
		Activity deal = firstDeal(startAsSecondUser());
		deal.findViewById(R.id.iv_tuan_collect).performClick();
		AppDriver.settle();
		String first = toast();
		// Collections live in the backend, so an earlier test may already have collected this
		// deal; either answer is allowed the first time, but the second tap must report the
		// repeat.
		assertTrue(first, "收藏成功".equals(first) || "您已经收藏过该商品".equals(first));
		deal.findViewById(R.id.iv_tuan_collect).performClick();
		AppDriver.settle();
		assertEquals("您已经收藏过该商品", toast());
		deal.findViewById(R.id.iv_tuan_share).performClick();
		AppDriver.settle();
		assertEquals("分享不可用", toast());
		deal.findViewById(R.id.iv_num_add).performClick();
		Activity order = tap(deal, R.id.bt_ljgm);
		assertTrue(order instanceof BalanceActivity);
		// is_buy_now "1" tells the order screen the goods come from an immediate purchase rather
		// than the cart.
		assertEquals("1", order.getIntent().getStringExtra("is_buy_now"));
		assertTrue(shown(order).contains("全屋设计上门量房套餐"));
		AppDriver.overHttpsOnly("trade/cartbuynow/addgoods.do");
	}

	@Test
	public void groupBuyingQuantityStaysPositiveAndBuyingAsksAGuestToLogIn() {
		Activity deal = firstDeal(AppDriver.start());
		TextView num = deal.findViewById(R.id.et_input_num);
		// Decreasing from the starting quantity of 1 leaves it at 1, the lowest allowed value.
		deal.findViewById(R.id.iv_num_jian).performClick();
		assertEquals("1", num.getText().toString());
		// Because freshProcess dropped any stored login, buying as a guest leads to the login
		// screen.
		assertTrue(tap(deal, R.id.bt_ljgm) instanceof LoginActivity);
	}

	private static void pick(int index) {
		// Each pick clicks a row of the newest list dialog; settling lets the next level's dialog
		// open before the next pick.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		AppDriver.settle();
	}

	/**
	 * Setting text directly skips the pickers, so tests can fill the area fields without going
	 * through the province, city and county dialogs.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void customizationArticleIsReservedWithTheAreaPicker() {
		Activity home = tap(startAsSecondUser(), R.id.iv_home_dingzhi);
		assertTrue(shown(home).contains("卧室定制|客厅定制|小户型卧室衣柜定制方案|儿童房上下床定制"));
		// The category selector is the first child of the customization header; tapping one of its
		// items reloads the article list.
		AdapterView<?> classes = (AdapterView<?>) ((ViewGroup) home.findViewById(R.id.activity_customization_home_header_linearlayout)).getChildAt(0);
		classes.performItemClick(null, 1, 1); // 客厅定制
		AppDriver.settle();
		assertTrue(shown(home).contains("客厅电视柜整墙定制") && !shown(home).contains("儿童房上下床定制"));
		// Position 1 is the first article under the list's header, the 客厅 article whose id 2
		// appears in the URL.
		Activity article = row(home, (ListView) home.findViewById(R.id.activity_customization_home_content_listview), 1);
		assertTrue(loaded(article, R.id.activity_classify_item_webview).endsWith("customMadeDetail.do?id=2"));
		Activity form = tap(article, R.id.activity_classify_item_subscribe);
		assertEquals("2", form.getIntent().getStringExtra("article_id"));
		form.findViewById(R.id.tv_province).performClick();
		AppDriver.settle();
		pick(0); // 河南省, then the city list opens
		pick(0); // 郑州市, then the county list opens
		pick(1); // 管城回族区
		assertEquals("河南省 郑州市 管城回族区", ((TextView) form.findViewById(R.id.tv_province)).getText() + " "
				+ ((TextView) form.findViewById(R.id.tv_city)).getText() + " " + ((TextView) form.findViewById(R.id.tv_counties)).getText());
		type(form, R.id.et_consignee, "李女士");
		type(form, R.id.et_phone, "13900000000");
		type(form, R.id.et_detail_address, "商都路88号 5号楼");
		form.findViewById(R.id.tv_save_subscribe).performClick();
		AppDriver.settle();
		assertEquals("您的信息已经提交成功,稍后我们会有客服人员与您取得联系...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void reservationFormChecksEachFieldAndTheLogin() {
		backend.Backend.start();
		Activity form = org.robolectric.Robolectric.buildActivity(AddSubscibeActivity.class,
				new Intent().putExtra("article_id", "1")).setup().get();
		AppDriver.settle();
		// Each row holds a consignee, a phone and the toast expected when saving; the rows follow
		// the order in which the form checks its fields, so each one passes the checks before it
		// and fails the next.
		String[][] steps = {{"", "", "收货人姓名不能为空"}, {"王", "", "收件人的名字长度控制在2到15位之内"},
				{"王小明", "", "手机号不能为空"}, {"王小明", "12345678901", "手机号格式不正确"}, {"王小明", "13800000000", "省份不能为空"}};
		for (String[] step : steps) {
			type(form, R.id.et_consignee, step[0]);
			type(form, R.id.et_phone, step[1]);
			form.findViewById(R.id.tv_save_subscribe).performClick();
			assertEquals(step[2], toast());
		}
		// Each area level needs the level above chosen first, so the city picker refuses to open
		// without a province.
		form.findViewById(R.id.tv_city).performClick();
		assertEquals("请选择省份", toast());
		type(form, R.id.tv_province, "河南省");
		form.findViewById(R.id.tv_counties).performClick();
		assertEquals("请选择城市", toast());
		type(form, R.id.tv_city, "郑州市");
		type(form, R.id.tv_counties, "金水区");
		type(form, R.id.et_detail_address, "农业路");
		form.findViewById(R.id.tv_save_subscribe).performClick();
		// 农业路 has three characters, below the five-character minimum.
		assertEquals("详细地址长度需控制在5到60个字之内", toast());
		type(form, R.id.et_detail_address, "农业路1号 3号楼");
		form.findViewById(R.id.tv_save_subscribe).performClick();
		// With every field valid, the last check is the login, which this test never does.
		assertEquals("您还未登录", toast());
	}

	@Test
	public void eventListSignUpOpensTheReservation() {
		Activity events = tap(startAsSecondUser(), R.id.iv_home_bm);
		// The event rows show their names and remaining days in order, 4 days before 9 days.
		assertTrue(shown(events).matches("活动中心\\|周末家装设计讲座报名\\|剩余 4天.*\\|老家具以旧换新\\|剩余 9天.*"));
		// Position 2 is the second event under the list's header, which loads article 6.
		Activity page = row(events, (ListView) events.findViewById(R.id.activity_event_list_content_linearlayout), 2);
		assertTrue(loaded(page, R.id.activity_event_webview_view_webview).endsWith("customMadeDetail.do?id=6"));
		Activity form = tap(page, R.id.activity_event_webview_view_subscribe);
		assertEquals("6", form.getIntent().getStringExtra("article_id"));
		assertEquals("1", form.getIntent().getStringExtra("mark")); // an event sign-up, not a customization
	}

	@Test
	public void homeBannerEventPagesFollowTheirInPageLinks() throws Exception {
		MainActivity main = AppDriver.start();
		// The banner is found by type and visibility because the tests have no id to look it up.
		ViewGroup banner = find(main.getWindow().getDecorView(), com.zendeza.derivative.view.RollViewPager.class);
		banner.getChildAt(0).performClick();
		Activity event = AppDriver.next(main);
		assertTrue(loaded(event, R.id.wv_detail).endsWith("page/event?id=1"));
		js(event, R.id.wv_detail, "setTitle", "家具节");
		// The bridge's argument carries share text and a URL together in one string.
		js(event, R.id.wv_detail, "openUrl", "家具节 全场低至5折 http://shop.example/page/event?id=1");
		assertEquals("家具节", ((TextView) event.findViewById(R.id.tv_title)).getText().toString());
		event.findViewById(R.id.iv_share).performClick();
		assertEquals("分享不可用", toast());
		js(event, R.id.wv_detail, "jump2Coupon");
		assertTrue(AppDriver.next(event) instanceof GetCouponActivity);
		banner.getChildAt(1).performClick();
		Activity event2 = AppDriver.next(main);
		assertTrue(event2 instanceof EventDetailActivity2); // its link names "jump"
		js(event2, R.id.wv_detail, "jump2GroupBuyDetail", "201");
		Activity deal = AppDriver.next(event2);
		// The deal opened from the event page carries the latitude of the class's location fix.
		assertEquals("34.752", deal.getIntent().getStringExtra("pos_lat"));
		assertTrue(shown(deal).contains("全屋设计上门量房套餐"));
		js(event2, R.id.wv_detail, "jump2GroupBuyDetail", "101"); // a plain goods: the backend answers it is no deal
		tap(AppDriver.next(event2), R.id.bt_ljgm);
		assertEquals("还没有获取到团购信息哦", toast());
		js(event2, R.id.wv_detail, "jump2TM");
		// jump2TM returns to the main screen and leaves return_state "1" in the app_data_store
		// preferences for MainActivity to read.
		assertTrue(started().getComponent().getClassName().endsWith("MainActivity"));
		assertEquals("1", main.getSharedPreferences("app_data_store", 0).getString("return_state", ""));
	}

	@Test
	public void couponsAreClaimedOnceEach() {
		startAsSecondUser();
		Activity coupons = org.robolectric.Robolectric.buildActivity(GetCouponActivity.class).setup().get();
		AppDriver.settle();
		assertTrue(shown(coupons).contains("¥100|满1000可用"));
		ListView list = coupons.findViewById(R.id.get_lv_coupon);
		// getChildAt counts the list's on-screen child views, so index 1 is the second row shown,
		// the ¥100 coupon.
		list.getChildAt(1).findViewById(R.id.get_button_condition).performClick();
		AppDriver.settle();
		String first = toast();
		// Claims live in the backend, so the first tap may find the coupon already claimed by an
		// earlier test; the second tap must report the repeat.
		assertTrue(first, "领取成功".equals(first) || "您已领取过该优惠券".equals(first));
		list.getChildAt(1).findViewById(R.id.get_button_condition).performClick();
		AppDriver.settle();
		assertEquals("您已领取过该优惠券", toast());
	}

	@Test
	public void helpCentreArticlesAndTheAboutPage() {
		MainActivity main = tab(R.id.rb_setting);
		Activity help = tap(main, R.id.activity_setting_help_center_relativelayout);
		assertTrue(shown(help).endsWith("帮助中心|如何下单|配送与安装|退款与退货"));
		// The help articles sit in a list that is the first child of the content container.
		ListView list = (ListView) ((ViewGroup) help.findViewById(R.id.activity_help_center_content_linearlayout)).getChildAt(0);
		// Only the row's inner layout takes the click, so performItemClick on the list would not
		// open the article.
		list.getChildAt(1).findViewById(R.id.activity_setting_attention_relativelayout).performClick();
		Activity article = AppDriver.next(help);
		assertEquals("配送与安装", ((TextView) article.findViewById(R.id.tv_help_title)).getText().toString());
		assertTrue(loaded(article, R.id.wv_detail).endsWith("customMadeDetail.do?id=12"));
		// The about page is reached from the settings tab again, as the help article screen was
		// left on top.
		Activity about = tap(main, R.id.activity_setting_about_us_relativelayout);
		assertTrue(loaded(about, R.id.activity_softstatement_webview_id).endsWith("common/common/aboutApp.do"));
	}
}

package com.zendeza.derivative;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowPopupWindow;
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
		System.setProperty("amap.location", "34.752,113.665,河南省,郑州市,金水区");
	}

	/** A new process: the app's database singleton of an earlier test (and its stored login) is dropped. */
	@org.junit.Before
	public void freshProcess() throws Exception {
		java.lang.reflect.Field db = app.database.DbManager.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
	}

	@AfterClass
	public static void unlocate() {
		System.clearProperty("amap.location");
	}

	private static MainActivity tab(int radio) {
		MainActivity main = AppDriver.start();
		((RadioButton) main.findViewById(radio)).setChecked(true);
		AppDriver.settle();
		return main;
	}

	private static String shown(Activity a) {
		return String.join("|", AppDriver.texts(a));
	}

	private static Activity tap(Activity a, int id) {
		a.findViewById(id).performClick();
		AppDriver.settle();
		return AppDriver.next(a);
	}

	private static Activity row(Activity a, AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
		return AppDriver.next(a);
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String loaded(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	/** Calls a JavaScript bridge of the page the way the page's link does. */
	private static void js(Activity a, int webView, String name, String... args) throws Exception {
		Object bridge = shadowOf((WebView) a.findViewById(webView)).getJavascriptInterface(name);
		for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				m.invoke(bridge, (Object[]) args);
			}
		}
		AppDriver.settle();
	}

	@Test
	public void flashSaleTabOpensASaleWhoseGoodsSortByPrice() throws Exception {
		MainActivity main = tab(R.id.rb_special_sell);
		assertTrue(shown(main).contains("北欧家具品牌特卖|剩余 2天"));
		Activity sale = row(main, (ListView) main.findViewById(R.id.lv_tm), 1);
		assertTrue(sale instanceof FlashDetailActivity);
		assertTrue(shown(sale).matches("北欧家具品牌特卖\\|.*\\|6\\.5折\\|北欧家具品牌特卖\\|剩余 2天.*"));
		AdapterView<?> grid = sale.findViewById(R.id.tv_flash_content_gridview);
		assertEquals(4, grid.getCount()); // the header row and the sale's two goods
		sale.findViewById(R.id.tv_flash_price_sort_relativelayout).performClick();
		AppDriver.settle();
		assertEquals("1299.00", ((JSONObject) grid.getAdapter().getItem(2)).getString("goods_price"));
		sale.findViewById(R.id.tv_flash_price_sort_relativelayout).performClick();
		AppDriver.settle();
		assertEquals("699.00", ((JSONObject) grid.getAdapter().getItem(2)).getString("goods_price"));
		Activity goods = row(sale, grid, 2);
		assertTrue(goods instanceof TransferActivity);
		assertEquals("106", goods.getIntent().getStringExtra("goods_id"));
		((FlashDetailActivity) sale).onFooterLoad(null); // pulling up past the only page
		assertEquals("没有更多", toast());
	}

	@Test
	public void upcomingFlashSalesCountToTheirStartAndOpenNothing() {
		MainActivity main = tab(R.id.rb_special_sell);
		main.findViewById(R.id.tv_upcoming_events).performClick();
		AppDriver.settle();
		assertTrue(shown(main).contains("沙发节预告"));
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
		assertNull(started());
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View root, Class<T> type) {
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
	public void groundShopListOpensTheStorePageToCallShareAndNavigate() {
		MainActivity main = tab(R.id.rb_ground_shop);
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
		assertEquals(Intent.ACTION_DIAL + " tel:0371-00000001", dial.getAction() + " " + dial.getDataString());
		store.findViewById(R.id.right_imageview_id).performClick();
		AppDriver.settle();
		assertEquals("分享不可用", toast()); // the shop's share text reached the share sheet stand-in
		Activity navi = tap(store, R.id.navigation_textview);
		assertTrue(navi instanceof SimpleNaviActivity);
		assertEquals(false, navi.getIntent().getBooleanExtra("isemulator", true));
	}

	@Test
	public void groundShopMarkerPopupContactsCallsAndNavigates() throws Exception {
		MainActivity main = tab(R.id.rb_ground_shop);
		java.lang.reflect.Field pages = com.zendeza.derivative.fragment.HomeFragment2.class.getDeclaredField("pages");
		pages.setAccessible(true);
		app.account.GroundShopPage page = (app.account.GroundShopPage) ((List<?>) pages.get(AppDriver.home(main))).get(2);
		Marker marker = new Marker(new MarkerOptions()); // the map stand-in reports no taps: the tap on the shop's marker
		marker.setObject(((DerivativeApplication) main.getApplication()).groundShopRows.get(0));
		page.onMarkerClick(marker);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("河南省 郑州市 金水区 农业路1号\n实木家具 全屋定制", ((TextView) popup.findViewById(R.id.tv_ground_digest)).getText().toString());
		popup.findViewById(R.id.dadianhua_textview).performClick();
		assertEquals("tel:0371-00000001", started().getDataString());
		popup.findViewById(R.id.navigation_textview).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.next(main) instanceof SimpleNaviActivity);
		page.onMarkerClick(marker);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.parent_linearlayout).performClick();
		Activity store = AppDriver.next(main);
		assertEquals("1", store.getIntent().getStringExtra(""));
		assertTrue(tap(store, R.id.navigation_textview) instanceof SimpleNaviActivity);
	}

	@Test
	public void demoRouteNavigationOpensEmulatedGuidance() {
		backend.Backend.start();
		Activity demo = org.robolectric.Robolectric.buildActivity(SimpleGPSNaviActivity.class).setup().get();
		assertEquals("39.989614,116.481763", ((TextView) demo.findViewById(R.id.gps_start_position_textview)).getText().toString());
		Activity navi = tap(demo, R.id.gps_start_navi_button);
		assertTrue(navi.getIntent().getBooleanExtra("isemulator", false));
		assertTrue(demo.isFinishing());
	}

	@Test
	public void groupBuyingDealsByCategoryOpenADealAndItsShopsPhone() {
		MainActivity main = AppDriver.start();
		Activity deals = tap(main, R.id.iv_home_tuan);
		assertTrue(shown(deals).contains("郑州市金水区|全部|家装设计|清洁保养"));
		assertTrue(shown(deals).contains("全屋设计上门量房套餐|2.9km|设计师一对一服务|¥99.00|¥399.00|已售:58"));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) deals.findViewById(R.id.lay)).getChildAt(0);
		((RadioButton) tabs.getChildAt(2)).setChecked(true); // 清洁保养
		AppDriver.settle();
		assertTrue(shown(deals).contains("实木家具深度保养"));
		assertTrue(!shown(deals).contains("全屋设计上门量房套餐"));
		Activity deal = row(deals, (ListView) deals.findViewById(R.id.activity_group_buying_list), 0);
		assertTrue(deal instanceof GroupBuyingItemActivity);
		assertTrue(shown(deal).contains("实木家具深度保养|专业打蜡 上门服务|¥149.00|¥299.00|有效期: "));
		deal.findViewById(R.id.iv_call).performClick();
		android.app.Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打商家电话？", ((TextView) call.findViewById(R.id.tv_call_kefu)).getText().toString());
		call.findViewById(R.id.tv_confirm).performClick();
		assertEquals(Intent.ACTION_CALL, started().getAction());
	}

	/** The second seeded user, whom the other jobs' tests leave alone. */
	private static MainActivity startAsSecondUser() {
		AppDriver.login("13900000000", AppDriver.PASSWORD);
		return AppDriver.start();
	}

	private static Activity firstDeal(MainActivity main) {
		Activity deals = tap(main, R.id.iv_home_tuan);
		return row(deals, (ListView) deals.findViewById(R.id.activity_group_buying_list), 0);
	}

	@Test
	public void groupBuyingDealIsBoughtCollectedAndShared() {
		Activity deal = firstDeal(startAsSecondUser());
		deal.findViewById(R.id.iv_tuan_collect).performClick();
		AppDriver.settle();
		String first = toast();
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
		assertEquals("1", order.getIntent().getStringExtra("is_buy_now"));
		assertTrue(shown(order).contains("全屋设计上门量房套餐"));
	}

	@Test
	public void groupBuyingQuantityStaysPositiveAndBuyingAsksAGuestToLogIn() {
		Activity deal = firstDeal(AppDriver.start());
		TextView num = deal.findViewById(R.id.et_input_num);
		deal.findViewById(R.id.iv_num_jian).performClick();
		assertEquals("1", num.getText().toString());
		assertTrue(tap(deal, R.id.bt_ljgm) instanceof LoginActivity);
	}
}

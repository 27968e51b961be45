/*
 * Robolectric tests that drive the app's startup, main shell, home page, popup ad, reminders and
 * update flow through AppDriver, then read the results from Robolectric shadows: started
 * activities and services, toasts, dialogs, scheduled alarms and shared preferences. Each test
 * starts the app with AppDriver.launch or AppDriver.start and taps views by id. It lets queued
 * work run with AppDriver.settle or idle before inspecting the shadows. next() pops the
 * application's started-activity queue one intent per call, so intents are read in the order they
 * were started. Tests share the "app_data_store" and "SavedHomeData" preference files and the
 * alarm manager's shadow, and the @After hook settles pending requests so they finish inside their
 * own test.
 */
package com.zendeza.derivative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zendeza.derivative.activity.ClassifyItemActivity;
import com.zendeza.derivative.activity.CustomizationHomeActivity;
import com.zendeza.derivative.activity.EventDetailActivity;
import com.zendeza.derivative.activity.EventDetailActivity2;
import com.zendeza.derivative.activity.EventListActivity;
import com.zendeza.derivative.activity.GoodsCategoryActivity;
import com.zendeza.derivative.activity.GroupBuyingActivity;
import com.zendeza.derivative.activity.HuoDAlertActivity;
import com.zendeza.derivative.activity.HuoDSplashActivity;
import com.zendeza.derivative.activity.SearchActivity;
import com.zendeza.derivative.activity.TransferActivity;
import com.zendeza.derivative.fragment.HomeFragment2;
import com.zendeza.derivative.qrcode.QRCodeActivity;
import com.zendeza.derivative.receiver.MyBroadcastReceiver;
import com.zendeza.derivative.service.UpdateService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.database.DbManager;
import app.http.HttpUtil;
import cn.jpush.android.api.JPushInterface;

/** The start (S1), the first-run guide (S2), the main shell (S3), the home page (H1), its popup ad and
 *  event reminders (H2), and the update check and download (H3). */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
	/**
	 * The application under test; tests cast it to DerivativeApplication to read or set
	 * imConnected and currentLocation, and use it for preferences, system services and the
	 * started-activity and started-service queues.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// ---- S1 the splash ----

	@Test
	public void splashClearsAFullCacheRefreshesTheStoredProfileAndConnectsIm() throws Exception {
		// Logging in gives the store a session, which the splash needs to refresh the profile and
		// connect IM; the next test runs without one.
		AppDriver.login(AppDriver.PHONE, AppDriver.PASSWORD);
		// Drops activities started during login, so later next() reads see only what the splash
		// starts.
		shadowOf(app).clearNextStartedActivities();
		DbManager store = DbManager.getInstance(app);
		// A stale nickname, so the assertion below can pass only if the splash overwrote it with
		// the server's value.
		store.updateNickname("旧昵称");
		// 41 MB plus 512 KB is 42991616 + 524288 = 43515904 bytes, larger than the 40 MB case the
		// next test keeps, so this one must be deleted.
		File cached = cacheFile(41);
		Activity next = AppDriver.launch();
		assertTrue(next instanceof GuideActivity);
		assertFalse(cached.exists());
		// Fetches the same base-info endpoint with the stored session, so the expected values come
		// from the server's "user" object rather than fixed text.
		JSONObject user = new JSONObject(HttpUtil.get("https://mapi.shop.example/user/home/baseinfo.do?app_sessionid="
				+ store.getSession())).getJSONObject("user");
		assertEquals(user.getString("member_truename"), store.getUserInfo()._nickname);
		// The gender mapping the splash must apply: member_sex "1" gives 男, "2" gives 女, and any
		// other value, e.g. "0", gives 保密.
		assertEquals("1".equals(user.getString("member_sex")) ? "男" : "2".equals(user.getString("member_sex")) ? "女" : "保密",
				store.getUserInfo()._gender);
		// The flag on the application shows the splash connected IM with the session.
		assertTrue(((DerivativeApplication) app).imConnected);
	}

	/**
	 * Counterpart of the test above: no login, so no session, and a cache file below the deleted
	 * size.
	 */
	@Test
	public void splashKeepsACacheUpTo40MbAndWithoutSessionImStaysDisconnected() throws Exception {
		// 40 * 1048576 + 524288 = 42467328 bytes, which must survive the splash.
		File cached = cacheFile(40);
		((DerivativeApplication) app).imConnected = true;
		assertTrue(AppDriver.launch() instanceof GuideActivity);
		assertTrue(cached.exists());
		assertFalse(((DerivativeApplication) app).imConnected);
	}

	// ---- S2 the first-run guide ----

	@Test
	public void guideShowsItsButtonOnTheLastPageThenOpensMainAndIsNotShownAgain() {
		// A fresh launch lands on the guide because isFirst has not yet been written false.
		Activity guide = AppDriver.launch();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		View button = guide.findViewById(R.id.button);
		// Three pages, indexes 0 to 2; the button stays hidden on 0 and 1 and appears only on page
		// 2.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, button.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.GONE, button.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, button.getVisibility());
		// Tapping the button finishes the guide, starts MainActivity and stores isFirst=false in
		// app_data_store.
		button.performClick();
		assertTrue(guide.isFinishing());
		assertTrue(AppDriver.next(guide) instanceof MainActivity);
		assertFalse(prefs("app_data_store").getBoolean("isFirst", true));
		// A second launch goes straight to MainActivity, so the stored flag is read at start.
		assertTrue(AppDriver.launch() instanceof MainActivity);
	}

	// ---- S3 the main shell ----

	@Test
	public void tabsSwitchAndBackTwiceWithinTheTimeoutExits() {
		// home is the fragment whose currentTab must track the pager's current item.
		MainActivity main = AppDriver.start();
		HomeFragment2 home = AppDriver.home(main);
		ViewPager pager = (ViewPager) main.findViewById(R.id.layout_content);
		// radios and tabs are parallel arrays: clicking radios[i] must select page tabs[i], e.g.
		// rb_setting gives 4 and rb_function gives 0, so the loop ends back on the home tab.
		int[] radios = {R.id.rb_special_sell, R.id.rb_ground_shop, R.id.rb_shopping_car, R.id.rb_setting, R.id.rb_function};
		int[] tabs = {1, 2, 3, 4, 0};
		for (int i = 0; i < radios.length; i++) {
			main.findViewById(radios[i]).performClick();
			// 300 ms lets the page change and any tab loading finish before the checks.
			AppDriver.settle(300);
			assertEquals(tabs[i], home.currentTab);
			assertEquals(tabs[i], pager.getCurrentItem());
			// With a network, no tab switch may show the no-network text.
			assertFalse(AppDriver.texts(main).contains("无网络连接"));
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// One alarm is scheduled while the shell is open; exiting must remove it (checked at the
		// end).
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The first back press only shows the press-again toast.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Waiting past MainActivity.TIMEOUT_MS expires the first press, so this press again only
		// shows the toast.
		idle(MainActivity.TIMEOUT_MS + 500);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// This press comes 1000 ms after the previous one and finishes the activity.
		idle(1000);
		main.onBackPressed();
		assertTrue(main.isFinishing());
		// Exiting writes isShowHD back to "0", the flag the popup test sees set to "1" once the
		// popup is shown.
		assertEquals("0", prefs("SavedHomeData").getString("isShowHD", ""));
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void resumingRestoresTheTabAnotherScreenAskedForAndTheCartOnlyWhenLoggedIn() throws Exception {
		MainActivity main = AppDriver.start();
		HomeFragment2 home = AppDriver.home(main);
		// Simulates another screen storing return_state "1" and the main screen resuming: the tab
		// switches and return_state is cleared to "".
		resumeWithReturnState(main, "1");
		assertEquals(1, home.currentTab);
		assertEquals("", prefs("app_data_store").getString("return_state", null));
		// "3" is the cart tab; while logged out the tab stays at 1.
		resumeWithReturnState(main, "3");
		assertEquals(1, home.currentTab);
		// "0" returns to the home tab without a login.
		resumeWithReturnState(main, "0");
		assertEquals(0, home.currentTab);
		// Once logged in, the cart is reached through a real goods detail rather than
		// return_state.
		AppDriver.login(AppDriver.PHONE, AppDriver.PASSWORD);
		// the goods detail's cart icon starts the main screen: its declared launch mode brings this one back, on the cart tab
		Activity transfer = Robolectric.buildActivity(TransferActivity.class, new Intent().putExtra("goods_id", "101")).setup().get();
		AppDriver.settle();
		Activity detail = AppDriver.next(transfer);
		android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		// Paused as if the detail were in front of it.
		instrumentation.callActivityOnPause(main);
		detail.findViewById(R.id.right_imageview_id).performClick();
		Intent back = shadowOf(detail).getNextStartedActivity();
		// The intent targets an activity declared singleTask, which is why the existing main
		// instance comes back instead of a new one.
		assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		// Resume stands in for the system bringing the singleTask instance forward; the intent
		// itself is never delivered.
		instrumentation.callActivityOnResume(main);
		AppDriver.settle(300);
		// 3 is the cart tab.
		assertEquals(3, home.currentTab);
	}

	// ---- H1 the home page ----

	@Test
	public void homePageShowsItsSectionsAndEachEntryOpensItsScreen() {
		MainActivity main = AppDriver.start();
		List<String> texts = AppDriver.texts(main);
		// These labels come from the home data the backend returns, so seeing them shows the home
		// request succeeded.
		assertTrue(texts.containsAll(Arrays.asList("6.7折", "8折", "小户型卧室衣柜定制方案", "客厅电视柜整墙定制")));
		assertFalse(texts.contains("无网络连接"));
		assertEquals(View.GONE, main.findViewById(R.id.view_home_no_network).getVisibility());
		// One dot per banner page; the two banner pages are tapped further down.
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.dots_ll)).getChildCount());
		ListView list = (ListView) main.findViewById(R.id.lv_home_list);
		// rows() counts data rows only, leaving out headers and footers.
		assertEquals(5, rows(list));
		AppDriver.overHttpsOnly("goods/goods/index_random.do");
		// a recommended goods' picture, fetched from the backend by the image loader (164 px as HomePage asks)
		android.graphics.drawable.Drawable picture = ((android.widget.ImageView) main.findViewById(R.id.iv_tj_img3)).getDrawable();
		// A BitmapDrawable 164 px wide shows the picture was loaded and decoded at the requested
		// size.
		assertEquals(164, ((android.graphics.drawable.BitmapDrawable) picture).getBitmap().getWidth());

		// opens returns the started activity itself, so its class is compared; assertOpens returns
		// the intent.
		assertEquals(QRCodeActivity.class, opens(main, R.id.iv_saoma).getClass());
		assertOpens(main, R.id.rl_search, SearchActivity.class);
		assertOpens(main, R.id.iv_category, GoodsCategoryActivity.class);
		// Both category tiles open GoodsCategoryActivity and differ only in the "id" extra, "1" or
		// "2".
		assertEquals("1", assertOpens(main, R.id.iv_home_furniture, GoodsCategoryActivity.class).getStringExtra("id"));
		assertEquals("2", assertOpens(main, R.id.iv_home_jiaju, GoodsCategoryActivity.class).getStringExtra("id"));
		assertOpens(main, R.id.iv_home_dingzhi, CustomizationHomeActivity.class);
		assertOpens(main, R.id.iv_home_bm, EventListActivity.class);
		assertOpens(main, R.id.iv_home_tuan, GroupBuyingActivity.class);
		// The board tiles and the recommended picture pass their goods_id to TransferActivity,
		// which leads on to the detail.
		assertEquals("105", assertOpens(main, R.id.iv_bk_0, TransferActivity.class).getStringExtra("goods_id"));
		assertEquals("104", assertOpens(main, R.id.iv_bk_2, TransferActivity.class).getStringExtra("goods_id"));
		assertEquals("106", assertOpens(main, R.id.iv_tj_img3, TransferActivity.class).getStringExtra("goods_id"));
		Intent article = assertOpens(main, R.id.iv_dzjj_0, ClassifyItemActivity.class);
		assertEquals("小户型卧室衣柜定制方案", article.getStringExtra("article_title"));
		// The article URL is built from its id: web_view_url ends with customMadeDetail.do?id=
		// followed by article_id.
		assertTrue(article.getStringExtra("web_view_url").endsWith("customMadeDetail.do?id=" + article.getStringExtra("article_id")));

		// Position 2 lies past the banner header, so it opens a goods detail with id and name
		// extras; position and id are passed as the same value.
		list.performItemClick(null, 2, 2);
		Intent goods = next();
		assertEquals(TransferActivity.class.getName(), goods.getComponent().getClassName());
		assertNotNull(goods.getStringExtra("goods_id"));
		assertNotNull(goods.getStringExtra("goods_name"));
		// a tap on the banner header's own area, the list's row 1, opens nothing
		list.performItemClick(null, 1, 1);
		// next() returns null because nothing was started.
		assertNull(next());

		// The banner pager's first child holds the page views.
		ViewGroup banners = (ViewGroup) ((ViewGroup) main.findViewById(R.id.top_news_viewpager)).getChildAt(0);
		banners.getChildAt(0).performClick();
		banners.getChildAt(1).performClick();
		// Two intents in start order; either order passes, but there must be one of each event
		// detail screen.
		String first = next().getComponent().getClassName(), second = next().getComponent().getClassName();
		assertTrue(Arrays.asList(first, second).containsAll(
				Arrays.asList(EventDetailActivity.class.getName(), EventDetailActivity2.class.getName())));

		HomeFragment2 home = AppDriver.home(main);
		// The more link selects tab 1 and the nearby link tab 2, the same pages the radio buttons
		// select.
		main.findViewById(R.id.rl_tj_more).performClick();
		assertEquals(1, home.currentTab);
		main.findViewById(R.id.rl_fujin).performClick();
		assertEquals(2, home.currentTab);
	}

	@Test
	public void goodsListLoadsMoreUntilTheEndAndPullToRefreshShowsNearbyShops() {
		MainActivity main = AppDriver.start();
		ListView list = (ListView) main.findViewById(R.id.lv_home_list);
		// The footer is the parent of the load_more view; clicking it asks for the next page.
		View footer = (View) list.findViewById(R.id.load_more).getParent();
		footer.performClick();
		AppDriver.settle();
		// One extra page raises the row count above the first page's 5.
		assertTrue(rows(list) > 5);
		footer.performClick();
		AppDriver.settle();
		// The second load has no further data and shows the no-more toast.
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		AppDriver.overHttpsOnly("goods/goods/index_random.do");

		((DerivativeApplication) app).currentLocation = new AMapLocation("lbs", 34.75, 113.66, "河南省", "郑州市", "金水区", "");
		long t = SystemClock.uptimeMillis();
		// Down at y=10, moves to 300 and then 900, and up, over 100 ms after t, simulate a long
		// downward drag for pull to refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 900, 0));
		AppDriver.settle();
		assertEquals("2家线下体验店", ((TextView) main.findViewById(R.id.tv_fujin_num)).getText().toString());
		assertEquals("河南省 郑州市 金水区", ((TextView) main.findViewById(R.id.tv_fujin_name)).getText().toString());
		// Refresh reloads the first page, dropping the load-more rows back to 5.
		assertEquals(5, rows(list));
	}

	@Test
	public void offlineHomeShowsTheNoNetworkPanelUntilTheNetworkIsBack() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network object can be restored later.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network is the offline case.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = AppDriver.start();
		View panel = main.findViewById(R.id.view_home_no_network);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(AppDriver.texts(main).contains("无网络连接"));
		assertEquals("当前网络无连接", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Leaving and returning to the home tab makes the home page check the network again and
		// reload.
		main.findViewById(R.id.rb_special_sell).performClick();
		main.findViewById(R.id.rb_function).performClick();
		AppDriver.settle();
		assertEquals(View.GONE, panel.getVisibility());
		ListView list = (ListView) main.findViewById(R.id.lv_home_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(5, rows(list));
	}

	// ---- H2 popup ad and event reminders ----

	@Test
	public void popupAdShowsOnceSchedulesTheReminderWhoseAlertOpensTheEvent() {
		// Taken before start so the alarm's trigger time has a lower bound.
		long before = System.currentTimeMillis();
		MainActivity main = AppDriver.start();
		// The popup is found among shown dialogs by containing iv_hongdong, not by being the
		// latest dialog.
		Dialog popup = shownDialogWith(R.id.iv_hongdong);
		assertNotNull(popup);
		// isShowHD "1" records that the popup has been shown.
		assertEquals("1", prefs("SavedHomeData").getString("isShowHD", ""));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// At least a day out: 86400 s * 1000 = 86400000 ms after start.
		assertTrue(alarm.getTriggerAtMs() >= before + 86400 * 1000L);
		popup.findViewById(R.id.iv_hongdong).performClick();
		assertFalse(popup.isShowing());
		Intent event = next();
		assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
		assertTrue(event.getStringExtra("eventUrl").contains("page/event?id=3"));

		// Firing the alarm must start HuoDAlertActivity with cycleTime 86400.
		alarms.fireAlarm(alarm);
		AppDriver.settle(300);
		Intent alertIntent = next();
		assertEquals(HuoDAlertActivity.class.getName(), alertIntent.getComponent().getClassName());
		assertEquals(86400L, alertIntent.getLongExtra("cycleTime", 0));
		// Built from the alarm's intent so the alert sees the same extras.
		Activity alert = Robolectric.buildActivity(HuoDAlertActivity.class, alertIntent).setup().get();
		long closedAt = System.currentTimeMillis();
		// Closing finishes without opening anything and schedules the next reminder a full cycle
		// after closing.
		alert.findViewById(R.id.rl_close).performClick();
		assertTrue(alert.isFinishing());
		assertNull(next());
		assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() >= closedAt + 86400 * 1000L);
		// A second alert, this time tapped, opens the event detail with the title 最新活动.
		alert = Robolectric.buildActivity(HuoDAlertActivity.class, alertIntent).setup().get();
		alert.findViewById(R.id.iv_hongdong).performClick();
		Intent again = next();
		assertEquals(EventDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("最新活动", again.getStringExtra("title"));

		// Back on the home tab the popup stays hidden because isShowHD is already "1".
		main.findViewById(R.id.rb_special_sell).performClick();
		main.findViewById(R.id.rb_function).performClick();
		AppDriver.settle();
		assertNull(shownDialogWith(R.id.iv_hongdong));
	}

	@Test
	public void pushedReminderWakesTheSplashReminderThatOpensTheEvent() throws Exception {
		AppDriver.start();
		// Clears the alarms scheduled during start, so peekNextScheduledAlarm returns the one the
		// push schedules.
		ShadowAlarmManager.reset();
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		// The JPush extra is a JSON object with url, img and time, from which the receiver
		// schedules the reminder.
		push.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("url", "http://mapi.shop.example/page/event?id=1")
				.put("img", "http://img.shop.example/chk.php?path=ad/banner1.png").put("time", "60").toString());
		// The receiver is called directly with the application context, in place of a delivered
		// broadcast.
		new MyBroadcastReceiver().onReceive(app, push);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		AppDriver.settle(300);
		Intent splashIntent = next();
		assertEquals(HuoDSplashActivity.class.getName(), splashIntent.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(HuoDSplashActivity.class, splashIntent).setup().get();
		splash.findViewById(R.id.iv_houdong_bg).performClick();
		assertTrue(splash.isFinishing());
		// The splash starts both MainActivity and the event detail in no fixed order, so the event
		// intent is picked by class.
		Intent first = next(), second = next();
		Intent event = first.getComponent().getClassName().equals(MainActivity.class.getName()) ? second : first;
		assertEquals(MainActivity.class.getName(), (event == first ? second : first).getComponent().getClassName());
		assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
		// The push's url reaches the event detail unchanged.
		assertEquals("http://mapi.shop.example/page/event?id=1", event.getStringExtra("eventUrl"));
	}

	// ---- H3 update check and download ----

	@Test
	public void updateDialogStartsTheServiceThatSavesTheServedApkAndOpensTheInstaller() throws Exception {
		// Mounted storage lets the service write into the external cache dir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppDriver.start();
		// At start the update dialog is the latest alert dialog, and its text carries the served
		// release notes.
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.updata_dialog_view_textview)).getText().toString().contains("首页加载更快"));
		dialog.findViewById(R.id.updata_dialog_view_updata).performClick();
		assertFalse(dialog.isShowing());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.zendeza.update", start.getAction());
		String fileName = app.getString(R.string.app_name) + ".apk";
		assertEquals(fileName, start.getStringExtra("fileName"));
		// Built from the very intent the dialog started; onStartCommand is called by hand because
		// create() does not deliver the intent.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
		service.onStartCommand(start, 0, 1);
		AppDriver.settle();
		// The service saves the download under the external cache dir with the name from the
		// fileName extra.
		File apk = new File(service.getExternalCacheDir(), fileName);
		assertTrue(apk.length() > 0);
		byte[] head = new byte[2];
		try (RandomAccessFile in = new RandomAccessFile(apk, "r")) {
			in.readFully(head);
		}
		// Every APK is a ZIP archive, whose first two bytes are "PK", so this proves a real
		// archive was written.
		assertEquals("PK", new String(head, "ISO-8859-1"));
		// After the download the installer is opened with ACTION_VIEW and the package-archive MIME
		// type.
		Intent install = next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckWaitsADayAfterItsDialogAndCancelStartsNoDownload() {
		MainActivity main = AppDriver.start();
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel closes the dialog, starts no service and stores save_updata_time in
		// SavedHomeData.
		dialog.findViewById(R.id.updata_dialog_view_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(prefs("SavedHomeData").getLong("save_updata_time", 0) > 0);
		main.findViewById(R.id.rb_special_sell).performClick();
		main.findViewById(R.id.rb_function).performClick();
		AppDriver.settle();
		// The latest dialog is still the same one, so returning home within a day shows no new
		// update dialog.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void settingsUpdateCheckOffersTheDownloadAndSaysUpToDateWhenTheNewestIsInstalled() {
		MainActivity main = AppDriver.start();
		Dialog home = ShadowAlertDialog.getLatestAlertDialog();
		// Dismisses the start-up dialog so the settings check's dialog can be told apart from it.
		home.findViewById(R.id.updata_dialog_view_cancel).performClick();
		main.findViewById(R.id.rb_setting).performClick();
		AppDriver.settle(300);
		Activity settings = opens(main, R.id.iv_setting_center);
		settings.findViewById(R.id.rl_update_app).performClick();
		AppDriver.settle();
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A reference comparison: a new dialog was made, so the settings check does not wait a
		// day.
		assertFalse(dialog == home);
		dialog.findViewById(R.id.updata_dialog_view_updata).performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.zendeza.update", start.getAction());
		assertTrue(start.getStringExtra("url").endsWith(".apk"));
		// Sets the installed versionName to 1.0.1, the newest, so the next check shows the
		// up-to-date toast and no new dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
		settings.findViewById(R.id.rl_update_app).performClick();
		AppDriver.settle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	// ---- helpers ----

	/** Lets requests a test's last taps started finish here, not in the next test. */
	@After
	public void finishRequests() {
		// Runs after every test.
		AppDriver.settle();
	}

	private SharedPreferences prefs(String name) {
		// The same private files the app writes, so tests read its stored flags.
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** A file of the given size in MB in the external cache, with the storage mounted. */
	private File cacheFile(int mb) throws Exception {
		// Mounts external storage so the external cache dir is present for the file and for the
		// splash.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(app.getExternalCacheDir(), "big.bin");
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// mb MB plus 512 KB, e.g. mb=40 gives 41943040 + 524288 = 42467328 bytes; setLength
			// sets that length without writing data, and the long factors keep the product from
			// overflowing int.
			out.setLength(mb * 1024L * 1024L + 1024 * 512);
		}
		return file;
	}

	private static void idle(long millis) {
		// Advances the main looper's clock by millis and runs any tasks that come due, so timers
		// such as the back-press window expire.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private Intent next() {
		// Pops one intent per call, or returns null when none is queued.
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Taps the view and checks that the next started intent targets the given class, returning it
	 * for extra checks; if nothing was started, intent is null and the check fails with a
	 * NullPointerException.
	 */
	private Intent assertOpens(Activity from, int id, Class<?> screen) {
		from.findViewById(id).performClick();
		Intent intent = next();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Activity opens(Activity from, int id) {
		from.findViewById(id).performClick();
		// Unlike assertOpens, returns the started activity through AppDriver.next.
		return AppDriver.next(from);
	}

	/** Another screen stores return_state and returns: the main screen pauses and resumes. */
	private void resumeWithReturnState(MainActivity main, String state) {
		// Drives pause and resume on the existing instance instead of creating a new one.
		android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		// commit writes synchronously, so the value is stored before onResume reads it.
		prefs("app_data_store").edit().putString("return_state", state).commit();
		instrumentation.callActivityOnResume(main);
		AppDriver.settle(300);
	}

	/**
	 * Searches every dialog shown so far, skipping dismissed ones, for one whose views contain the
	 * id; returns null if there is none.
	 */
	private static Dialog shownDialogWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	private static int rows(ListView list) {
		// The adapter count includes header and footer views, so both are subtracted, e.g. 8
		// entries with 2 headers and 1 footer give 5 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}

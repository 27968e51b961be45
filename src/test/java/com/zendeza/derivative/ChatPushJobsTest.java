package com.zendeza.derivative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.zendeza.derivative.activity.EventDetailActivity;
import com.zendeza.derivative.activity.EventDetailActivity2;
import com.zendeza.derivative.activity.HuoDSplashActivity;
import com.zendeza.derivative.activity.LoginActivity;
import com.zendeza.derivative.activity.MyOrderActivity2;
import com.zendeza.derivative.activity.SettingCenterActivity;
import com.zendeza.derivative.im.ConversationActivity;
import com.zendeza.derivative.im.PhotoActivity;
import com.zendeza.derivative.im.RongImManager;
import com.zendeza.derivative.im.SubConversationListActivtiy;

import app.session.AppConstants;
import app.session.RongConnector;
import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.List;

/** I1 customer-service chat and I2 push, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushJobsTest {
	/**
	 * Target id of the service conversation; both the chat intent's targetId query parameter and
	 * the stored-message lookup in last() must use this same value.
	 */
	private static final String KEFU = "KEFU1443055769099";
	/**
	 * Robolectric gives each test a new application, which is why the IM singletons are reset
	 * against it before every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openChat() or by a test's own start, so later steps can switch tabs or open settings
	 * from the same main screen.
	 */
	private MainActivity main;

	/** The IM kit and its manager are set up once a process; under Robolectric each test has its own application. */
	@Before
	public void imOfThisApplication() {
		// Clearing the kit's static instance first makes RongIM.init build a new context for this
		// application instead of keeping one bound to an earlier test's application.
		ReflectionHelpers.setStaticField(RongContext.class, "instance", null);
		RongIM.init(app);
		// Same reset for the app's manager, which is then initialised with the application cast to
		// DerivativeApplication, so the test application must be of that class.
		ReflectionHelpers.setStaticField(RongImManager.class, "instance", null);
		RongImManager.init(app, (DerivativeApplication) app);
		// Resetting the flag lets the connector set its input providers up again for the new
		// application.
		ReflectionHelpers.setStaticField(RongConnector.class, "inputProvidersSet", false);
	}

	/** The activity the app started last, created and resumed; an implicit rong:// intent is resolved as the manifest declares. */
	private ActivityController<? extends Activity> opened() {
		// Each call removes one start from the queue, oldest first; null means nothing was started
		// since the queue was last emptied.
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// An implicit intent carries no component, so the package manager's match supplies the
		// package and class name before the activity is built.
		if (intent.getComponent() == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		try {
			// setup() takes the activity through create, start and resume, and settle() lets work
			// posted during those steps finish before the caller inspects the screen.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			AppDriver.settle();
			return c;
		} catch (ClassNotFoundException e) {
			// A started class that is not on the test classpath fails the test at once.
			throw new IllegalStateException(e);
		}
	}

	/** Logs the seed user in, starts the app and taps the Me tab's 客服 icon. */
	@SuppressWarnings("unchecked")
	private ActivityController<ConversationActivity> openChat() {
		// Logging in before start means the main screen comes up with a session; clearing the
		// queue afterwards leaves only the chat started by the icon tap for opened().
		AppDriver.login(AppDriver.PHONE, AppDriver.PASSWORD);
		shadowOf(app).clearNextStartedActivities();
		main = AppDriver.start();
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		// Lets the Me tab finish switching so the 客服 icon exists and is laid out before it is
		// clicked.
		AppDriver.settle();
		main.findViewById(R.id.iv_kf).performClick();
		// The cast is unchecked; if the tap started some other activity, the failure only shows
		// where the caller uses the result as a ConversationActivity.
		return (ActivityController<ConversationActivity>) opened();
	}

	/**
	 * Depth-first search for the first TextView, buttons included since they extend it, whose text
	 * equals the given string exactly; returns null when none does. For example, byText(root, "+")
	 * finds the extension toggle.
	 */
	private static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the input extension panel and taps the named extension. */
	private static void plugin(Activity chat, String title) {
		View root = chat.getWindow().getDecorView();
		View bar = byText(root, title);
		// The entry may exist but be hidden while the extension panel is closed, so the + toggle
		// is tapped only when the entry is missing or not shown.
		if (bar == null || !bar.isShown()) {
			byText(root, "+").performClick();
			AppDriver.settle(300);
		}
		// The entry is looked up again after the panel opens, because it may not have existed
		// before; the 300 ms settle lets the work posted by the tap run.
		byText(root, title).performClick();
		AppDriver.settle(300);
	}

	private static ListView messageList(ConversationActivity chat) {
		// The message list is the first ListView inside the fragment hosted at R.id.conversation,
		// searched parent before children.
		return first(chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView(), ListView.class);
	}

	/**
	 * Checks the view itself before its children, so the outermost match wins.
	 */
	private static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = first(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Message last() {
		// Reads the messages stored for the service conversation; the last entry is the most
		// recent one, and an empty conversation gives null.
		List<Message> list = RongIMClientWrapper.getMessages(Conversation.ConversationType.CUSTOMER_SERVICE, KEFU);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	@Test
	public void chatFromMeTabSendsTextAndPhrasesAndIsListed() {
		// Reached from the Me tab, the chat shows neither the logged-out bar nor the goods card.
		ConversationActivity chat = openChat().get();
		assertEquals(KEFU, chat.getIntent().getData().getQueryParameter("targetId"));
		assertFalse(chat.findViewById(R.id.tv_logout_status).isShown());
		assertFalse(chat.findViewById(R.id.rl_good_desc).isShown());

		// The input box is found by position: the first child of the second child of the message
		// list's parent, so a change to that layout breaks this lookup first.
		EditText input = (EditText) ((ViewGroup) ((ViewGroup) messageList(chat).getParent()).getChildAt(1)).getChildAt(0);
		input.setText("我的订单到哪了？");
		byText(chat.getWindow().getDecorView(), "发送").performClick();
		AppDriver.settle(300);
		// The content's toString() equals the typed text, so sending stores a plain text message.
		assertEquals("我的订单到哪了？", last().getContent().toString());

		plugin(chat, "常用语");
		View panel = chat.findViewById(R.id.rl_chang);
		ListView phrases = (ListView) chat.findViewById(R.id.lv_chang);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The phrase list holds four entries; tapping position 1 sends 这件商品还有货吗？ and closes the
		// panel.
		assertEquals(4, phrases.getAdapter().getCount());
		shadowOf(phrases).performItemClick(1);
		AppDriver.settle(300);
		assertEquals("这件商品还有货吗？", last().getContent().toString());
		assertEquals(View.GONE, panel.getVisibility());
		// The last row's view is built through the adapter. Its label must end with ': ' and the
		// phrase and must not begin with 游客, so a logged-in sender is not shown under the guest
		// label.
		String row = ((TextView) messageList(chat).getAdapter().getView(messageList(chat).getCount() - 1, null, messageList(chat))).getText().toString();
		assertTrue(row, row.endsWith(": 这件商品还有货吗？") && !row.startsWith("游客"));
		// Opening the phrases twice in a row leaves the panel hidden, so the second open toggles
		// it off again.
		plugin(chat, "常用语");
		plugin(chat, "常用语");
		assertEquals(View.GONE, panel.getVisibility());

		// The sub-conversation list shows the service chat by its name and opens it again.
		Activity list = Robolectric.buildActivity(SubConversationListActivtiy.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.zendeza.derivative/subconversationlist?type=customer_service"))).setup().get();
		// The list row reads as the service's display name, a colon and the last message sent.
		assertTrue(AppDriver.texts(list).contains("示例客服: 这件商品还有货吗？"));
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		shadowOf(rows).performItemClick(AppDriver.texts(list).indexOf("示例客服: 这件商品还有货吗？"));
		Activity again = opened().get();
		assertTrue(again instanceof ConversationActivity);
		assertEquals(KEFU, again.getIntent().getData().getQueryParameter("targetId"));
	}

	@Test
	public void goodsDetailChatShowsTheGoodsAndSendsItsLink() {
		// Used here only to log in and start the main screen; the chat it opens is left behind,
		// and the queue is cleared before the home list tap.
		openChat();
		((RadioButton) main.findViewById(R.id.rb_function)).setChecked(true);
		AppDriver.settle();
		shadowOf(app).clearNextStartedActivities();
		// Row 2 starts a transfer activity that carries goods_id and goods_name and that starts
		// the goods detail in turn, so opened() is called once for each.
		shadowOf((ListView) main.findViewById(R.id.lv_home_list)).performItemClick(2);
		Activity transfer = opened().get();
		String goodsId = transfer.getIntent().getStringExtra("goods_id");
		Activity detail = opened().get();
		detail.findViewById(R.id.activity_commodity_detial_view_chat).performClick();
		ActivityController<? extends Activity> chat = opened();
		View card = chat.get().findViewById(R.id.rl_good_desc);
		assertTrue(card.isShown());
		assertEquals(transfer.getIntent().getStringExtra("goods_name"), ((TextView) chat.get().findViewById(R.id.tv_good_name)).getText().toString());
		// Sending the link stores GOODS_URL followed by the goods id as a message and hides the
		// card.
		chat.get().findViewById(R.id.tv_send_good_link).performClick();
		AppDriver.settle(300);
		assertEquals(AppConstants.GOODS_URL + goodsId, last().getContent().toString());
		assertFalse(card.isShown());
		// After pause and resume the card stays hidden, so the sent state outlives a resume.
		chat.pause().resume();
		assertFalse(card.isShown());
	}

	@Test
	public void pickedOrderIsSentIntoTheChat() {
		ConversationActivity chat = openChat().get();
		plugin(chat, "订单");
		// The order extension opens MyOrderActivity2 in picking mode, which shows its confirm bar.
		MyOrderActivity2 picker = (MyOrderActivity2) opened().get();
		assertTrue(picker.findViewById(R.id.ll_order_im_bt).isShown());
		// Confirming with nothing checked only shows the 请先选择条目 toast and keeps the picker open.
		picker.findViewById(R.id.tv_order_im_ok).performClick();
		assertEquals("请先选择条目", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		ListView orders = (ListView) picker.findViewById(R.id.lv_order_list);
		shadowOf(orders).performItemClick(1);
		// getChildAt counts visible row views, so child 1 matches position 1 only while the list
		// is scrolled to the top.
		assertTrue(((CheckBox) orders.getChildAt(1).findViewById(R.id.cb_order)).isChecked());
		picker.findViewById(R.id.tv_order_im_ok).performClick();
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		String summary = result.getStringExtra("order_data");
		// order_data is a single summary line holding the order number, the item count with
		// freight, and the amount paid.
		assertTrue(summary, summary.startsWith("订单号:") && summary.contains("件商品  运费:¥") && summary.contains("实付:¥"));

		// The picker's result is delivered by hand, with the picker's own intent standing as the
		// request; the chat then sends the summary text exactly as received.
		shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, result);
		AppDriver.settle(500);
		assertEquals(summary, last().getContent().toString());
	}

	@Test
	public void photosFromGalleryAndCameraAreSentAndOpenFullSize() throws Exception {
		ConversationActivity chat = openChat().get();
		plugin(chat, "图片");
		// The image extension launches ACTION_GET_CONTENT; the test answers it with a 4x4 PNG
		// written to a temp file.
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = File.createTempFile("pic", ".png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppDriver.settle(300);
		// The stored ImageMessage keeps the picked file's Uri as its local Uri.
		assertEquals(Uri.fromFile(picture), ((ImageMessage) last().getContent()).getLocalUri());

		ListView list = messageList(chat);
		// Tapping that message opens PhotoActivity, passing the same Uri in the photo extra.
		shadowOf(list).performItemClick(list.getCount() - 1);
		PhotoActivity photo = (PhotoActivity) opened().get();
		assertEquals(Uri.fromFile(picture), photo.getIntent().getParcelableExtra("photo"));

		plugin(chat, "拍照");
		Intent capture = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera result carries only a bitmap under data, so the chat must write it to a file
		// itself, checked below by a non-empty file behind the local Uri.
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, shot);
		AppDriver.settle(300);
		Uri taken = ((ImageMessage) last().getContent()).getLocalUri();
		assertTrue(taken.toString(), new File(taken.getPath()).length() > 0);
		// A cancelled camera sends nothing.
		Message before = last();
		plugin(chat, "拍照");
		shadowOf(chat).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		AppDriver.settle(300);
		assertEquals(before.getMessageId(), last().getMessageId());
	}

	@Test
	public void phoneIconOffersToCallTheServiceNumber() {
		ConversationActivity chat = openChat().get();
		// The icon opens a dialog whose question and number views are checked; confirming starts
		// ACTION_CALL with a tel: Uri of the shown number, and the icon stays clickable for
		// another call.
		chat.findViewById(R.id.iv_phone).performClick();
		AppDriver.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打客服电话？", ((TextView) dialog.findViewById(R.id.tv_call_kefu)).getText().toString());
		assertEquals("400-000-0000", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
		dialog.findViewById(R.id.tv_confirm).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
		assertTrue(chat.findViewById(R.id.iv_phone).isClickable());
	}

	@Test
	public void guestGetsNoImTokenAndNoChat() {
		// No login here: as a guest, the 客服 tap starts nothing and the application's imConnected
		// flag stays false.
		main = AppDriver.start();
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		AppDriver.settle();
		shadowOf(app).clearNextStartedActivities();
		main.findViewById(R.id.iv_kf).performClick();
		AppDriver.settle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(((DerivativeApplication) app).imConnected);
	}

	@Test
	public void afterLoggingOutTheChatAsksForLoginThenEndsAndRestartsTheSession() {
		ActivityController<ConversationActivity> chat = openChat();
		// The chat is paused, not destroyed, so it stays behind while the logout happens in the
		// settings screen.
		chat.pause();
		// The user logs out in the settings while the chat stays behind.
		main.findViewById(R.id.iv_setting_center).performClick();
		Activity settings = opened().get();
		settings.findViewById(R.id.tv_logout).performClick();
		// The logout asks for confirmation in an AlertDialog, and its positive button performs the
		// logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		shadowOf(app).clearNextStartedActivities();

		// On resume without a session the chat shows its login bar, and the order extension then
		// starts LoginActivity instead of the picker.
		chat.resume();
		View loginBar = chat.get().findViewById(R.id.tv_logout_status);
		assertTrue(loginBar.isShown());
		// Without a session the order extension sends the user to log in instead.
		plugin(chat.get(), "订单");
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The bar starts LoginActivity; the chat is paused while the user logs in there.
		loginBar.performClick();
		chat.pause();
		LoginActivity login = (LoginActivity) opened().get();
		AppDriver.logIn(login, AppDriver.PHONE, AppDriver.PASSWORD);
		shadowOf(app).clearNextStartedActivities();

		// Resuming after a new login ends the old session: the chat finishes, [会话结束] becomes the
		// last stored message, and a fresh ConversationActivity without the login bar is started.
		chat.resume();
		AppDriver.settle(300);
		assertTrue(chat.get().isFinishing());
		assertEquals("[会话结束]", last().getContent().toString());
		Activity fresh = opened().get();
		assertTrue(fresh instanceof ConversationActivity);
		assertFalse(fresh.findViewById(R.id.tv_logout_status).isShown());
	}

	private void push(String action, String extras) {
		// The intent is addressed to this package by category, and the JSON text travels as
		// EXTRA_EXTRA, as JPush delivers it.
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
		AppDriver.settle(300);
	}

	@Test
	public void openedNotificationShowsTheEventItNames() {
		// A plain event url starts EventDetailActivity first, loading the url in its WebView, and
		// MainActivity second, which the next queue read confirms.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"http://blog.example/event/7\"}");
		EventDetailActivity event = (EventDetailActivity) opened().get();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("http://blog.example/event/7", event.getIntent().getStringExtra("eventUrl"));
		assertEquals("http://blog.example/event/7", shadowOf(first(event.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

		// A url containing jump opens EventDetailActivity2 instead, still passing the url as
		// eventUrl.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"http://blog.example/jump?id=7\"}");
		Activity jump = opened().get();
		assertTrue(jump instanceof EventDetailActivity2);
		assertEquals("http://blog.example/jump?id=7", jump.getIntent().getStringExtra("eventUrl"));

		// A notification naming no url, or with broken extras, opens nothing.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{}");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void receivedNotificationRemindsOfTheEventWhenItsTimeComes() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// A received notification without a time field schedules no alarm.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"url\":\"http://blog.example/event/8\",\"img\":\"http://img.shop.example/e8.png\"}");
		assertNull(alarms.getNextScheduledAlarm());

		// The time is read before the push; time 60 means 60 seconds, so the alarm should fire
		// about 60000 ms after now, with 5000 ms allowed for the test's own delay.
		long now = System.currentTimeMillis();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
				"{\"url\":\"http://blog.example/event/8\",\"img\":\"http://img.shop.example/e8.png\",\"time\":\"60\"}");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(Math.abs(alarm.triggerAtTime - now - 60000) < 5000);
		// The alarm is fired by broadcasting its saved PendingIntent intent; the receiver then
		// opens HuoDSplashActivity with the push's url and img.
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		AppDriver.settle(300);
		Activity splash = opened().get();
		assertTrue(splash instanceof HuoDSplashActivity);
		assertEquals("http://blog.example/event/8", splash.getIntent().getStringExtra("url"));
		assertEquals("http://img.shop.example/e8.png", splash.getIntent().getStringExtra("img"));
	}

	@Test
	public void pushSwitchInSettingsStopsAndResumesPush() {
		// Runs as a guest: the settings screen is opened from the Me tab without logging in.
		main = AppDriver.start();
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		AppDriver.settle();
		shadowOf(app).clearNextStartedActivities();
		main.findViewById(R.id.iv_setting_center).performClick();
		SettingCenterActivity settings = (SettingCenterActivity) opened().get();
		CheckBox box = (CheckBox) settings.findViewById(R.id.cb_accept_push);
		// The starting state is read rather than assumed, since JPush's stopped state is kept by
		// the library; the box always shows the opposite of stopped.
		boolean was = box.isChecked();
		assertEquals(!JPushInterface.isPushStopped(app), was);
		// Tapping the row, not the box itself, flips both the box and JPush's stopped state.
		settings.findViewById(R.id.rl_accept_push).performClick();
		assertEquals(!was, box.isChecked());
		assertEquals(was, JPushInterface.isPushStopped(app));

		// The screen opened again shows the switch as left.
		main.findViewById(R.id.iv_setting_center).performClick();
		SettingCenterActivity again = (SettingCenterActivity) opened().get();
		assertEquals(!was, ((CheckBox) again.findViewById(R.id.cb_accept_push)).isChecked());
		again.findViewById(R.id.rl_accept_push).performClick();
		assertEquals(was, ((CheckBox) again.findViewById(R.id.cb_accept_push)).isChecked());
		assertEquals(!was, JPushInterface.isPushStopped(app));
	}
}

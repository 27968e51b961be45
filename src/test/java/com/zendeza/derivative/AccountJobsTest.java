package com.zendeza.derivative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendeza.derivative.activity.EventDetailActivity;
import com.zendeza.derivative.activity.InviteFriendsActivity;
import com.zendeza.derivative.activity.LoginActivity;
import com.zendeza.derivative.activity.RecommendFriendActivity;
import com.zendeza.derivative.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.database.DbManager;

/** The account jobs A1-A12 run as a user would, from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/** The phone's SMS inbox: the backend replacement prints each code it sends. */
	private static final ByteArrayOutputStream SMS = new ByteArrayOutputStream();

	static {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (SMS) {
					SMS.write(b);
				}
			}
		}, true));
	}

	@Before
	public void newDevice() {
		backend.Backend.start();
		DbManager.getInstance(RuntimeEnvironment.getApplication()).clearUser(); // no one logged in on this device yet
	}

	// ---- A1, A2: login ----

	@Test
	public void loginByUserNameFromTheMeTabAfterTheEmptyFieldAndWrongPasswordChecks() {
		LoginActivity login = (LoginActivity) meTab(AppDriver.start());
		type(login, R.id.activity_login_input_phone_numberorusername_editText_id, "jiajuxiaozhu");
		tap(login, R.id.activity_login_login_button_id);
		assertEquals("用户名和密码不能为空", toast());
		type(login, R.id.activity_login_input_password_edittext_id, "654321");
		tap(login, R.id.activity_login_login_button_id);
		AppDriver.settle();
		assertEquals("用户名或密码错误", toast());
		assertFalse(login.isFinishing());
		type(login, R.id.activity_login_input_password_edittext_id, "123456");
		tap(login, R.id.activity_login_login_button_id);
		AppDriver.settle();
		assertEquals("登录成功", toast());
		assertTrue(login.isFinishing());
		assertNotNull(DbManager.getInstance(login).getSession());
		assertEquals("家居小猪", DbManager.getInstance(login).getUserInfo()._nickname);
	}

	@Test
	public void thirdPartyLoginEndsInTheSignInServicesErrorAnswer() {
		LoginActivity login = (LoginActivity) meTab(AppDriver.start());
		tap(login, R.id.activity_login_weixin_imageview);
		assertEquals("提示：请先下载微信客户端", toast());
		tap(login, R.id.activity_login_weibo_imageview);
		AppDriver.settle();
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertTrue(login.getSharedPreferences("error_log", 0).getString("success", "").contains("not available"));
		assertFalse(login.isFinishing());
		assertNull(DbManager.getInstance(login).getSession());
	}

	// ---- A3, A4: register, reset the password ----

	@Test
	public void registerWithAnSmsCodeThenLoggedIn() {
		String phone = newPhone();
		MainActivity main = register(phone, "abc123");
		assertEquals("注册成功", toast());
		assertNotNull(DbManager.getInstance(main).getSession());
		meTab(main);
		assertTrue(AppDriver.texts(main).contains(phone));
	}

	@Test
	public void registerRejectsATakenPhoneAWrongCodeAndMismatchedPasswords() {
		RegisterActivity reg = (RegisterActivity) AppDriver.next(tap(meTab(AppDriver.start()), R.id.activity_login_register_button_id));
		type(reg, R.id.activity_register_input_phone_editText_id, AppDriver.PHONE);
		tap(reg, R.id.activity_register_next_button_id);
		AppDriver.settle();
		assertEquals("该手机号已注册", toast());
		type(reg, R.id.activity_register_input_phone_editText_id, newPhone());
		tap(reg, R.id.activity_register_next_button_id);
		AppDriver.settle();
		passwords(reg, "000000", "abc123", "abc124");
		assertEquals("确认密码和新密码不一致", toast());
		passwords(reg, "000000", "abc", "abc");
		assertEquals("密码格式不正确", toast());
		passwords(reg, "000000", "abc123", "abc123");
		AppDriver.settle();
		assertEquals("验证码错误", toast());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void resetAForgottenPasswordBySms() {
		String phone = newPhone();
		register(phone, "abc123");
		newDevice();
		RegisterActivity reg = (RegisterActivity) AppDriver.next(tap(meTab(AppDriver.start()), R.id.activity_login_forget_password_id));
		type(reg, R.id.activity_register_input_phone_editText_id, newPhone());
		tap(reg, R.id.activity_register_next_button_id);
		AppDriver.settle();
		assertEquals("手机号未注册,请先注册！！", toast());
		type(reg, R.id.activity_register_input_phone_editText_id, phone);
		tap(reg, R.id.activity_register_next_button_id);
		AppDriver.settle();
		assertTrue(AppDriver.texts(reg).containsAll(java.util.Arrays.asList("找回登录密码", "重置")));
		passwords(reg, code(), "new456", "new456");
		AppDriver.settle();
		assertEquals("密码重置成功，请登录", toast());
		assertTrue(reg.isFinishing());
		assertEquals("用户名或密码错误", loginToast(phone, "abc123"));
		assertEquals("登录成功", loginToast(phone, "new456"));
	}

	// ---- A5, A6, A7: account security, login password, pay password ----

	@Test
	public void bindAPhoneWithAnSmsCodeFromAccountSecurity() {
		MainActivity main = loggedIn("jiajuxiaozhu", "123456");
		Activity soft = AppDriver.next(tap(main, R.id.activity_setting_security_account_relativelayout));
		Activity add = AppDriver.next(tap(soft, R.id.account_soft_activity_view_phone_relativelayout));
		assertTrue(AppDriver.texts(add).contains("绑定手机号"));
		tap(add, R.id.add_phone_activity_view_submit_button_id);
		assertEquals("手机号不能为空", toast());
		String phone = newPhone();
		type(add, R.id.add_phone_activity_view_input_phone_editText_id, phone);
		tap(add, R.id.add_phone_activity_view_submit_button_id);
		assertEquals("验证码不能为空", toast());
		tap(add, R.id.add_phone_activity_view_verification_code_textview);
		AppDriver.settle();
		assertEquals("验证码已发送，请注意查收", toast());
		type(add, R.id.add_phone_activity_view_input_authCode_editText_id, "000000".equals(code()) ? "111111" : "000000");
		tap(add, R.id.add_phone_activity_view_submit_button_id);
		AppDriver.settle();
		assertEquals("验证码错误", toast());
		type(add, R.id.add_phone_activity_view_input_authCode_editText_id, code());
		tap(add, R.id.add_phone_activity_view_submit_button_id);
		AppDriver.settle();
		assertEquals("手机号绑定成功", toast());
		assertTrue(add.isFinishing());
		shadowOf(soft).receiveResult(new android.content.Intent(soft, add.getClass()), 80, shadowOf(add).getResultIntent());
		assertTrue(AppDriver.texts(soft).contains("(" + phone + ")"));
		Activity again = AppDriver.next(tap(main, R.id.activity_setting_security_account_relativelayout));
		assertTrue(AppDriver.texts(again).contains("(" + phone + ")"));
	}

	@Test
	public void changeTheLoginPasswordThenLogInAgain() {
		String phone = newPhone();
		MainActivity main = register(phone, "abc123");
		meTab(main);
		Activity soft = AppDriver.next(tap(main, R.id.activity_setting_security_account_relativelayout));
		assertTrue(AppDriver.texts(soft).contains("(" + phone + ")"));
		Activity change = AppDriver.next(tap(soft, R.id.account_soft_activity_view_pass_relativelayout));
		tap(change, R.id.activity_modification_password_submit_button_id);
		assertEquals("原始密码不能为空", toast());
		changePassword(change, "abc123", "new", "new");
		assertEquals("新密码格式不正确", toast());
		changePassword(change, "abc123", "new456", "new457");
		assertEquals("确认密码和新密码不一致", toast());
		changePassword(change, "abc999", "new456", "new456");
		AppDriver.settle();
		assertEquals("原密码错误", toast());
		changePassword(change, "abc123", "new456", "new456");
		AppDriver.settle();
		assertEquals("密码修改成功，请重新登录", toast());
		assertTrue(change.isFinishing());
		LoginActivity login = (LoginActivity) AppDriver.next(change);
		type(login, R.id.activity_login_input_phone_numberorusername_editText_id, phone);
		type(login, R.id.activity_login_input_password_edittext_id, "new456");
		tap(login, R.id.activity_login_login_button_id);
		AppDriver.settle();
		assertEquals("登录成功", toast());
		assertNull(meTab(main)); // logged in: the Me tab shows the account, not the login screen
		AppDriver.settle();
		assertNull(AppDriver.next(main));
		assertEquals("0.00", ((TextView) main.findViewById(R.id.tv_available_predeposit)).getText().toString());
	}

	@Test
	public void setThenChangeThePayPassword() {
		MainActivity main = register(newPhone(), "abc123");
		meTab(main);
		Activity purse = AppDriver.next(tap(main, R.id.activity_setting_balance_relativelayout));
		Activity pay = AppDriver.next(tap(purse, R.id.activity_account_safety_zhifu_password_relativelayout));
		assertTrue(AppDriver.texts(pay).contains("设置支付密码"));
		assertEquals(View.GONE, pay.findViewById(R.id.activity_modification_pay_original_password_linear).getVisibility());
		payPasswords(pay, "", "123456", "654321");
		assertEquals("确认支付密码和新支付密码不一致", toast());
		payPasswords(pay, "", "123456", "123456");
		AppDriver.settle();
		assertEquals("支付密码设置成功", toast());
		assertTrue(pay.isFinishing());
		pay = AppDriver.next(tap(purse, R.id.activity_account_safety_zhifu_password_relativelayout));
		assertTrue(AppDriver.texts(pay).contains("修改支付密码"));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.activity_modification_pay_original_password_linear).getVisibility());
		payPasswords(pay, "111111", "222222", "222222");
		AppDriver.settle();
		assertEquals("原支付密码错误", toast());
		payPasswords(pay, "123456", "222222", "222222");
		AppDriver.settle();
		assertEquals("支付密码设置成功", toast());
	}

	// ---- A8, A9, A10: profile, the Me tab, settings ----

	@Test
	public void changeNicknameGenderAndAvatarInTheProfile() {
		MainActivity main = register(newPhone(), "abc123");
		meTab(main);
		Activity profile = AppDriver.next(tap(main, R.id.activity_setting_avatar_icon_imageview_id));
		assertTrue(AppDriver.texts(profile).containsAll(java.util.Arrays.asList("未设置", "保密")));
		tap(profile, R.id.rl_nickname);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_input_nickname)).setText("9号");
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertEquals("昵称只能以中英文开头,2到15个字符之内,不能包含特殊字符", toast());
		((TextView) dialog.findViewById(R.id.et_input_nickname)).setText("小 红");
		dialog.findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		assertEquals("修改成功", toast());
		tap(profile, R.id.rl_gender);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_update_gender_female).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.texts(profile).containsAll(java.util.Arrays.asList("小红", "女")));
		tap(profile, R.id.rl_personal_img);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_upload_pic).performClick();
		android.content.Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		android.content.Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(250, 250, android.graphics.Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new android.content.Intent().putExtra("data", photo));
		AppDriver.settle();
		Activity again = AppDriver.next(tap(main, R.id.activity_setting_avatar_icon_imageview_id));
		assertTrue(again.getSharedPreferences("app_data_store", 0).getString("member_avatar", "").contains("avatar/"));
	}

	@Test
	public void theMeTabShowsTheBalanceAndOpensEachEntry() {
		String phone = newPhone();
		MainActivity main = register(phone, "abc123");
		meTab(main);
		assertTrue(AppDriver.texts(main).containsAll(java.util.Arrays.asList(phone, "0.00")));
		Object[][] entries = {{R.id.iv_setting_center, "SettingCenterActivity"}, {R.id.activity_setting_avatar_icon_imageview_id, "PersonalCenterActivity"},
				{R.id.activity_setting_no_payment_textview_id, "MyOrderActivity"}, {R.id.activity_setting_gathering_textview_id, "MyOrderActivity"},
				{R.id.activity_setting_all_order_textview_id, "MyOrderActivity"}, {R.id.activity_setting_refund_order_textview_id, "RefundOrderActivity"},
				{R.id.activity_setting_good_collent_relativelayout, "UserCollectActivity"}, {R.id.activity_setting_attention_relativelayout, "DiscountCouponActivity"},
				{R.id.activity_setting_browsing_history_relativelayout, "BrowsingHostoryActivity"}, {R.id.activity_setting_security_account_relativelayout, "AccountSoftActivity"},
				{R.id.activity_setting_address_manage_relativelayout, "AddressListActivity"}, {R.id.activity_setting_help_center_relativelayout, "HelpCenterActivity"},
				{R.id.activity_setting_about_us_relativelayout, "AboutUsActivity"}, {R.id.activity_setting_balance_relativelayout, "UserPurseActivity"}};
		for (Object[] e : entries) {
			tap(main, (Integer) e[0]);
			android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertTrue(e[1] + " <- " + opened, opened.getComponent().getClassName().endsWith("." + e[1]));
		}
		tap(main, R.id.activity_setting_worker_phone_relativelayout);
		AppDriver.settle();
		android.content.Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void settingsClearTheCacheSwitchPushAndLogOut() throws Exception {
		MainActivity main = register(newPhone(), "abc123");
		meTab(main);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		java.io.File cached = new java.io.File(main.getExternalCacheDir(), "imgCache/x.jpg");
		cached.getParentFile().mkdirs();
		java.nio.file.Files.write(cached.toPath(), new byte[2048]);
		Activity settings = AppDriver.next(tap(main, R.id.iv_setting_center));
		TextView size = settings.findViewById(R.id.tv_cache_size);
		assertTrue(size.getText().toString().endsWith("KB"));
		tap(settings, R.id.rl_clear_cache);
		confirm("确认清除缓存?");
		assertEquals("清除成功", toast());
		assertEquals(View.GONE, size.getVisibility());
		assertFalse(cached.exists());
		android.widget.CheckBox push = settings.findViewById(R.id.cb_accept_push);
		assertTrue(push.isChecked());
		tap(settings, R.id.rl_accept_push);
		assertFalse(push.isChecked());
		assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(settings));
		tap(settings, R.id.rl_accept_push);
		assertTrue(push.isChecked());
		assertFalse(cn.jpush.android.api.JPushInterface.isPushStopped(settings));
		tap(settings, R.id.tv_logout);
		confirm("退出当前账号?");
		assertEquals("注销成功", toast());
		assertTrue(settings.isFinishing());
		assertNull(DbManager.getInstance(settings).getSession());
		assertTrue(meTab(main) instanceof LoginActivity);
	}

	// ---- A11: addresses ----

	@Test
	public void addAnAddressWithTheProvinceCityCountyPicker() {
		MainActivity main = register(newPhone(), "abc123");
		meTab(main);
		Activity list = AppDriver.next(tap(main, R.id.activity_setting_address_manage_relativelayout));
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_address).getVisibility());
		Activity form = AppDriver.next(tap(list, R.id.ll_add_address));
		tap(form, R.id.tv_save_address);
		assertEquals("收货人不能为空", toast());
		type(form, R.id.et_consignee, "张三");
		type(form, R.id.et_phone, "1390000");
		tap(form, R.id.tv_save_address);
		assertEquals("手机号格式不正确", toast());
		type(form, R.id.et_phone, "13900001111");
		tap(form, R.id.tv_save_address);
		assertEquals("省份不能为空", toast());
		tap(form, R.id.tv_city);
		assertEquals("请先选择省份", toast());
		pickArea(form, R.id.tv_province, "选择省份", "北京市");
		pickArea(null, 0, "选择城市", "北京市");
		pickArea(null, 0, "选择县/区", "海淀区");
		type(form, R.id.et_detail_address, "中关村大街1号");
		tap(form, R.id.tv_save_address);
		AppDriver.settle();
		assertEquals("添加成功", toast());
		assertTrue(form.isFinishing());
		shadowOf(list).receiveResult(new android.content.Intent(list, form.getClass()), 0, null);
		AppDriver.settle();
		assertEquals(java.util.Arrays.asList("张三", "13900001111", "北京市 北京市 海淀区", "中关村大街1号"), rowTexts(list, 0).subList(0, 4));
	}

	@Test
	public void setTheDefaultEditAndDeleteAddresses() {
		MainActivity main = register(newPhone(), "abc123");
		meTab(main);
		Activity list = AppDriver.next(tap(main, R.id.activity_setting_address_manage_relativelayout));
		addAddress(list, R.id.ll_add_address, "张三", "二七区");
		addAddress(list, R.id.ll_new_address, "李四", "西工区");
		android.widget.ListView rows = list.findViewById(R.id.lv_address_list);
		assertTrue(((android.widget.CheckBox) row(list, 0).findViewById(R.id.cb_defalut)).isChecked());
		row(list, 1).findViewById(R.id.ll_is_default).performClick();
		AppDriver.settle();
		assertEquals("修改成功", toast());
		assertFalse(((android.widget.CheckBox) row(list, 0).findViewById(R.id.cb_defalut)).isChecked());
		assertTrue(((android.widget.CheckBox) row(list, 1).findViewById(R.id.cb_defalut)).isChecked());
		row(list, 0).findViewById(R.id.ll_is_default).performClick(); // and back, now that the last row is the default
		AppDriver.settle();
		assertTrue(((android.widget.CheckBox) row(list, 0).findViewById(R.id.cb_defalut)).isChecked());
		row(list, 0).findViewById(R.id.ll_edit).performClick();
		Activity form = AppDriver.next(list);
		assertTrue(AppDriver.texts(form).containsAll(java.util.Arrays.asList("编辑地址", "张三", "河南省", "郑州市", "二七区")));
		type(form, R.id.et_detail_address, "大学路99号院");
		tap(form, R.id.tv_save_address);
		AppDriver.settle();
		assertEquals("修改成功", toast());
		shadowOf(list).receiveResult(new android.content.Intent(list, form.getClass()).putExtras(form.getIntent()), 0, null);
		AppDriver.settle();
		assertEquals("大学路99号院", rowTexts(list, 0).get(3));
		row(list, 1).findViewById(R.id.ll_delete).performClick();
		confirm("确认删除该数据？");
		AppDriver.settle();
		assertEquals("删除成功", toast());
		assertEquals(1, rows.getAdapter().getCount());
		row(list, 0).findViewById(R.id.ll_delete).performClick();
		confirm("确认删除该数据？");
		AppDriver.settle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_address).getVisibility());
	}

	// ---- A12: invite friends ----

	@Test
	public void recommendFromAnEventPageLogsInFirstThenInvitesAContactBySms() {
		String phone = newPhone();
		register(phone, "abc123");
		newDevice();
		org.robolectric.android.controller.ActivityController<RecommendFriendActivity> recommend = recommendFromEventPage();
		tap(recommend.get(), R.id.activity_recommend_friend_textview);
		LoginActivity login = (LoginActivity) AppDriver.next(recommend.get());
		type(login, R.id.activity_login_input_phone_numberorusername_editText_id, phone);
		type(login, R.id.activity_login_input_password_edittext_id, "abc123");
		tap(login, R.id.activity_login_login_button_id);
		AppDriver.settle();
		assertTrue(login.isFinishing());
		recommend.pause().resume(); // back on the recommend screen once logged in
		Activity invite = AppDriver.next(recommend.get());
		assertTrue(invite instanceof InviteFriendsActivity);
		org.robolectric.Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Activity pick = AppDriver.next(tap(invite, R.id.iv_choose_num));
		android.widget.ListView contacts = pick.findViewById(R.id.country_lvcountry);
		assertEquals(java.util.Arrays.asList("Alice", "王五", "张三"), names(contacts));
		((TextView) pick.findViewById(R.id.filter_edit)).setText("z");
		assertEquals(java.util.Arrays.asList("张三"), names(contacts));
		shadowOf(contacts).populateItems();
		shadowOf(contacts).performItemClick(0);
		assertTrue(pick.isFinishing());
		shadowOf(invite).receiveResult(new android.content.Intent(invite, pick.getClass()), 99, shadowOf(pick).getResultIntent());
		assertEquals("13900001111", ((TextView) invite.findViewById(R.id.et_input_num)).getText().toString());
		tap(invite, R.id.tv_sd);
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900001111", sms.getDestinationAddress());
		assertTrue(sms.getText().contains("http://"));
		assertFalse(invite.findViewById(R.id.tv_sd).isEnabled());
	}

	@Test
	public void theSmsInvitationChecksTheNumber() {
		loggedIn(AppDriver.PHONE, AppDriver.PASSWORD);
		RecommendFriendActivity recommend = recommendFromEventPage().get();
		Activity invite = AppDriver.next(tap(recommend, R.id.activity_recommend_friend_textview));
		tap(invite, R.id.tv_sd);
		assertEquals("号码不能为空", toast());
		type(invite, R.id.et_input_num, "1390000");
		tap(invite, R.id.tv_sd);
		assertEquals("手机号码格式不正确", toast());
		type(invite, R.id.et_input_num, "13900002222");
		tap(invite, R.id.tv_sd);
		assertEquals("13900002222", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		tap(invite, R.id.tv_sd);
		assertEquals("此号码您已经邀请过了哦", toast());
	}

	/** The phone's contacts. */
	public static class Contacts extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
			c.addRow(new Object[]{"张三", "139 0000 1111"});
			c.addRow(new Object[]{"Alice", "138-0000-2222"});
			c.addRow(new Object[]{"王五", "13700003333"});
			return c;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---- helpers ----

	/** Taps the Me tab (from the home tab when it is on it already); answers the screen it opened (the login screen for a new user), or null. */
	private static Activity meTab(MainActivity main) {
		if (((RadioButton) main.findViewById(R.id.rb_setting)).isChecked()) {
			((RadioButton) main.findViewById(R.id.rb_function)).setChecked(true);
		}
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		AppDriver.settle();
		return AppDriver.next(main);
	}

	/** Logs in from the Me tab; answers the main screen, on the Me tab. */
	private static MainActivity loggedIn(String user, String password) {
		MainActivity main = AppDriver.start();
		Activity login = meTab(main);
		type(login, R.id.activity_login_input_phone_numberorusername_editText_id, user);
		type(login, R.id.activity_login_input_password_edittext_id, password);
		tap(login, R.id.activity_login_login_button_id);
		AppDriver.settle();
		assertNull(meTab(main));
		return main;
	}

	/** Registers through the app: Me tab, login, register, SMS code; answers the main screen it opens. */
	private static MainActivity register(String phone, String password) {
		RegisterActivity reg = (RegisterActivity) AppDriver.next(tap(meTab(AppDriver.start()), R.id.activity_login_register_button_id));
		type(reg, R.id.activity_register_input_phone_editText_id, phone);
		tap(reg, R.id.activity_register_next_button_id);
		AppDriver.settle();
		passwords(reg, code(), password, password);
		AppDriver.settle(2500);
		return (MainActivity) AppDriver.next(reg);
	}

	private static void passwords(RegisterActivity reg, String code, String password, String confirm) {
		type(reg, R.id.register_write_password_input_authCode_editText_id, code);
		type(reg, R.id.register_write_password_input_password_editText_id, password);
		type(reg, R.id.register_write_password_affirm_password_editText_id, confirm);
		tap(reg, R.id.register_write_password_submit_button_id);
	}

	private static void changePassword(Activity a, String original, String password, String confirm) {
		type(a, R.id.activity_modification_password_original_password_editText_id, original);
		type(a, R.id.activity_modification_password_new_password_editText_id, password);
		type(a, R.id.activity_modification_password_reset_password_editText_id, confirm);
		tap(a, R.id.activity_modification_password_submit_button_id);
	}

	private static void payPasswords(Activity a, String original, String password, String confirm) {
		int[] ids = {R.id.activity_modification_pay_original_textview, R.id.activity_modification_pay_new_textview, R.id.activity_modification_pay_reset_textview};
		String[] values = {original, password, confirm};
		for (int i = 0; i < 3; i++) {
			((com.zendeza.derivative.gridpasswordview.GridPasswordView) a.findViewById(ids[i])).setPassword(values[i]);
		}
		tap(a, R.id.activity_modification_pay_save_button_id);
	}

	/** Taps the area field (id 0: the picker opened by itself), checks the picker's title and picks the named area. */
	private static void pickArea(Activity form, int id, String title, String name) {
		if (id != 0) {
			tap(form, id);
		}
		AppDriver.settle(800);
		android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(alert).getTitle().toString());
		shadowOf(alert).clickOnItem(java.util.Arrays.asList(shadowOf(alert).getItems()).indexOf(name));
	}

	/** Adds an address in 河南省 through the form the given button of the address list opens. */
	private static void addAddress(Activity list, int button, String name, String county) {
		Activity form = AppDriver.next(tap(list, button));
		type(form, R.id.et_consignee, name);
		type(form, R.id.et_phone, "13900001111");
		pickArea(form, R.id.tv_province, "选择省份", "河南省");
		pickArea(null, 0, "选择城市", "二七区".equals(county) ? "郑州市" : "洛阳市");
		pickArea(null, 0, "选择县/区", county);
		type(form, R.id.et_detail_address, "建设路100号");
		tap(form, R.id.tv_save_address);
		AppDriver.settle();
		shadowOf(list).receiveResult(new android.content.Intent(list, form.getClass()), 0, null);
		AppDriver.settle();
	}

	private static View row(Activity list, int i) {
		android.widget.ListView rows = list.findViewById(R.id.lv_address_list);
		shadowOf(rows).populateItems();
		return rows.getChildAt(i);
	}

	private static java.util.List<String> rowTexts(Activity list, int i) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int id : new int[]{R.id.tv_username, R.id.tv_phone, R.id.tv_area_info, R.id.tv_address}) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** A home banner's event page whose script calls the app's jump2RecommendFriend; answers the screen it opens. */
	private static org.robolectric.android.controller.ActivityController<RecommendFriendActivity> recommendFromEventPage() {
		android.content.Intent banner = new android.content.Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
				.putExtra("title", "家具节 全场低至5折").putExtra("eventUrl", "http://mapi.shop.example/page/event?id=1");
		EventDetailActivity event = org.robolectric.Robolectric.buildActivity(EventDetailActivity.class, banner).setup().get();
		android.webkit.WebView web = event.findViewById(R.id.wv_detail);
		((EventDetailActivity.RecommendFriendBridge) shadowOf(web).getJavascriptInterface("jump2RecommendFriend")).jump2RecommendFriend();
		android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return org.robolectric.Robolectric.buildActivity(RecommendFriendActivity.class, next).setup();
	}

	private static java.util.List<String> names(android.widget.ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((com.zendeza.derivative.view.sortlist.ContactModel) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Checks the latest alert's message and taps its positive button. */
	private static void confirm(String message) {
		android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(alert).getMessage().toString());
		alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(300);
	}

	private static String loginToast(String phone, String password) {
		AppDriver.login(phone, password);
		return toast();
	}

	/** The code of the last SMS the backend sent. */
	private static String code() {
		String all;
		synchronized (SMS) {
			all = SMS.toString();
		}
		Matcher m = Pattern.compile("code (\\d{6})").matcher(all);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private static String newPhone() {
		return "139" + String.format("%08d", (long) (Math.random() * 1e8));
	}

	private static Activity tap(Activity a, int id) {
		a.findViewById(id).performClick();
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}

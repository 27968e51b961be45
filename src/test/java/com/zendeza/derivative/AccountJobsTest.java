/*
 * Robolectric tests that run each account job the way a user does, through the app's screens, with
 * AppDriver starting the app and backend.Backend started before each test. newDevice logs the
 * device out and, on its first call, copies everything printed to System.out into a buffer, where
 * code() finds the six-digit SMS codes. Steps are built from small helpers: tap clicks, type sets
 * text, and go clicks then lets requests settle. toast() reads the latest toast, and returnTo
 * hands a finished screen's result back to the screen that opened it. Contacts and smsService
 * supply the contact list and SMS service that the invitation test needs.
 */
package com.zendeza.derivative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zendeza.derivative.activity.EventDetailActivity;
import com.zendeza.derivative.activity.InviteFriendsActivity;
import com.zendeza.derivative.activity.LoginActivity;
import com.zendeza.derivative.activity.RecommendFriendActivity;
import com.zendeza.derivative.gridpasswordview.GridPasswordView;
import com.zendeza.derivative.view.sortlist.ContactModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.database.DbManager;

/** The account jobs A1-A12 as a user runs them, from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private static final String NAME = "jiajuxiaozhu"; // a member with a user name and no phone (seed data)
	private static final String WRONG_CODE = "12345"; // the backend's codes have six digits
	/** The phone's SMS inbox: the backend replacement prints each code it sends. */
	private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
	/**
	 * The real System.out; it is null only until the first newDevice call on this test instance.
	 */
	private PrintStream out;
	/**
	 * How many codes code() has already returned, so each call returns only a newer one.
	 */
	private int codesRead;

	@Before
	public void newDevice() {
		backend.Backend.start();
		// Clears the stored user so each test starts logged out. Tests that call newDevice again
		// mid-test use this to continue as a fresh device.
		DbManager.getInstance(RuntimeEnvironment.getApplication()).clearUser(); // nobody logged in on this device
		// The tee is installed once; a second newDevice call in the same test would otherwise wrap
		// it again and copy each code twice.
		if (out == null) {
			out = System.out;
			// Each byte goes to the real console and into sms; the lock matches the one code()
			// takes while reading.
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					out.write(b);
					synchronized (sms) {
						sms.write(b);
					}
				}
			}, true));
		}
	}

	@After
	public void restoreOut() {
		// out always keeps the original stream, so restoring is correct even when newDevice ran
		// more than once.
		System.setOut(out);
	}

	// A1: the login screen a new user meets on the Me tab, by user name.
	@Test
	public void loginByUserNameAfterTheEmptyFieldAndWrongPasswordChecks() {
		Activity login = meTab(AppDriver.start());
		type(login, R.id.activity_login_input_phone_numberorusername_editText_id, NAME);
		// With only the user name filled in, the empty-field check answers before any request is
		// made.
		tap(login, R.id.activity_login_login_button_id);
		assertEquals("用户名和密码不能为空", toast());
		AppDriver.logIn(login, NAME, "654321");
		assertEquals("用户名或密码错误", toast());
		// A wrong password leaves the login screen open; the right one finishes it and stores the
		// member's nickname.
		assertFalse(login.isFinishing());
		AppDriver.logIn(login, NAME, "123456");
		assertEquals("登录成功", toast());
		assertTrue(login.isFinishing());
		assertEquals("家居小猪", DbManager.getInstance(login).getUserInfo()._nickname);
		AppDriver.overHttpsOnly("user/login/login.do", "user/home/baseinfo.do");
	}

	// A2: WeChat needs its app; Weibo's sign-in service answers with an error, the spinner goes.
	@Test
	public void thirdPartyLoginEndsInTheSignInServicesErrorAnswer() {
		Activity login = meTab(AppDriver.start());
		// Tapping WeChat sign-in without the WeChat app installed only shows a hint.
		tap(login, R.id.activity_login_weixin_imageview);
		assertEquals("提示：请先下载微信客户端", toast());
		go(login, R.id.activity_login_weibo_imageview);
		// The spinner the Weibo attempt showed has been dismissed, and the error text is stored
		// under "success" in the "error_log" preferences.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(login.getSharedPreferences("error_log", 0).getString("success", "").contains("not available"));
		assertFalse(login.isFinishing());
		assertNull(DbManager.getInstance(login).getSession());
		// A sign-in whose user has no id: the backend refuses each quick login, and the failure shows.
		for (String platform : new String[]{cn.sharesdk.sina.weibo.SinaWeibo.NAME, cn.sharesdk.wechat.friends.Wechat.NAME, cn.sharesdk.tencent.qq.QQ.NAME}) {
			// Toasts are reset on each pass so toast() reads this platform's toast, not the one
			// from the pass before.
			ShadowToast.reset();
			((LoginActivity) login).onComplete(cn.sharesdk.framework.ShareSDK.getPlatform(platform), cn.sharesdk.framework.Platform.ACTION_USER_INFOR, null);
			AppDriver.settle();
			assertEquals("第三方登录失败", toast());
		}
		assertNull(DbManager.getInstance(login).getSession());
	}

	// A3
	@Test
	public void registerWithAnSmsCodeThenLoggedIn() {
		// A random number, so a new registration is not refused as taken.
		String phone = newPhone();
		MainActivity main = register(phone, "abc123");
		assertEquals("注册成功", toast());
		assertNotNull(DbManager.getInstance(main).getSession());
		meTab(main);
		assertTrue(AppDriver.texts(main).contains(phone));
		AppDriver.overHttpsOnly("user/reg/chkmobile.do", "user/reg/sendsms.do", "user/reg/chksmscode.do", "user/reg/reg.do");
	}

	@Test
	public void registerRejectsATakenPhoneMismatchedOrBadPasswordsAndAWrongCode() {
		// AppDriver.PHONE is expected to be registered already, so the first screen refuses it and
		// the password section stays hidden.
		Activity reg = AppDriver.next(tap(meTab(AppDriver.start()), R.id.activity_login_register_button_id));
		type(reg, R.id.activity_register_input_phone_editText_id, AppDriver.PHONE);
		go(reg, R.id.activity_register_next_button_id);
		assertEquals("该手机号已注册", toast());
		assertEquals(View.GONE, reg.findViewById(R.id.register_write_password_content_linearlayout_id).getVisibility()); // no code or submit yet
		type(reg, R.id.activity_register_input_phone_editText_id, newPhone());
		go(reg, R.id.activity_register_next_button_id);
		assertEquals(View.GONE, reg.findViewById(R.id.activity_register_first_linearlayout).getVisibility());
		assertEquals(View.VISIBLE, reg.findViewById(R.id.register_write_password_content_linearlayout_id).getVisibility());
		// The mismatch and format checks answer without a request, so no settle is needed; only
		// the third submission reaches the backend and waits.
		passwords(reg, WRONG_CODE, "abc123", "abc124");
		assertEquals("确认密码和新密码不一致", toast());
		passwords(reg, WRONG_CODE, "abc", "abc");
		assertEquals("密码格式不正确", toast());
		passwords(reg, WRONG_CODE, "abc123", "abc123");
		AppDriver.settle();
		assertEquals("验证码错误", toast());
		assertFalse(reg.isFinishing());
	}

	// A4
	@Test
	public void resetAForgottenPasswordBySms() {
		String phone = newPhone();
		register(phone, "abc123");
		// Continues logged out on a fresh device, as a user who forgot the password would.
		newDevice();
		Activity reg = AppDriver.next(tap(meTab(AppDriver.start()), R.id.activity_login_forget_password_id));
		type(reg, R.id.activity_register_input_phone_editText_id, newPhone());
		go(reg, R.id.activity_register_next_button_id);
		assertEquals("手机号未注册,请先注册！！", toast());
		type(reg, R.id.activity_register_input_phone_editText_id, phone);
		go(reg, R.id.activity_register_next_button_id);
		assertTrue(AppDriver.texts(reg).containsAll(Arrays.asList("找回登录密码", "重置")));
		// code() waits for the code the backend sent when the phone was accepted.
		passwords(reg, code(), "new456", "new456");
		AppDriver.settle();
		assertEquals("密码重置成功，请登录", toast());
		assertTrue(reg.isFinishing());
		// The old password is refused and the new one works.
		AppDriver.login(phone, "abc123");
		assertEquals("用户名或密码错误", toast());
		AppDriver.login(phone, "new456");
		assertEquals("登录成功", toast());
		AppDriver.overHttpsOnly("user/findpassword/sendsms.do", "user/findpassword/chksmscode.do", "user/findpassword/find.do");
	}

	// A5: account security of a member without a phone; binding one by SMS code.
	@Test
	public void bindAPhoneWithAnSmsCodeFromAccountSecurity() {
		// NAME has no phone, so the security screen offers to bind one.
		MainActivity main = loggedIn(NAME, "123456");
		Activity soft = AppDriver.next(tap(main, R.id.activity_setting_security_account_relativelayout));
		Activity add = AppDriver.next(tap(soft, R.id.account_soft_activity_view_phone_relativelayout));
		// Both empty checks answer without a request.
		tap(add, R.id.add_phone_activity_view_submit_button_id);
		assertEquals("手机号不能为空", toast());
		String phone = newPhone();
		type(add, R.id.add_phone_activity_view_input_phone_editText_id, phone);
		tap(add, R.id.add_phone_activity_view_submit_button_id);
		assertEquals("验证码不能为空", toast());
		go(add, R.id.add_phone_activity_view_verification_code_textview);
		assertEquals("验证码已发送，请注意查收", toast());
		type(add, R.id.add_phone_activity_view_input_authCode_editText_id, WRONG_CODE);
		go(add, R.id.add_phone_activity_view_submit_button_id);
		assertEquals("验证码错误", toast());
		// code() skips codes already returned, so this is the bind code.
		type(add, R.id.add_phone_activity_view_input_authCode_editText_id, code());
		go(add, R.id.add_phone_activity_view_submit_button_id);
		assertEquals("手机号绑定成功", toast());
		// Passing the result back lets the security screen show the new phone; reopening it shows
		// the number again from the backend.
		returnTo(soft, add);
		assertTrue(AppDriver.texts(soft).contains("(" + phone + ")"));
		Activity again = AppDriver.next(tap(main, R.id.activity_setting_security_account_relativelayout));
		assertTrue(AppDriver.texts(again).contains("(" + phone + ")"));
	}

	// A6: after the change the old session is gone; logging in again shows the account on the Me tab.
	@Test
	public void changeTheLoginPasswordThenLogInAgain() {
		String phone = newPhone();
		MainActivity main = register(phone, "abc123");
		meTab(main);
		Activity soft = AppDriver.next(tap(main, R.id.activity_setting_security_account_relativelayout));
		Activity change = AppDriver.next(tap(soft, R.id.account_soft_activity_view_pass_relativelayout));
		tap(change, R.id.activity_modification_password_submit_button_id);
		assertEquals("原始密码不能为空", toast());
		// The format and mismatch checks are local; the wrong-original and success cases need the
		// backend, so those wait.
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
		// After success the change screen opens the login screen.
		Activity login = AppDriver.next(change);
		AppDriver.logIn(login, phone, "new456");
		assertEquals("登录成功", toast());
		// Logged in again, so the Me tab opens no login screen.
		assertNull(meTab(main));
		AppDriver.settle();
		assertNull(AppDriver.next(main)); // the balance loads with the new session: no login screen again
		assertEquals("0.00", ((TextView) main.findViewById(R.id.tv_available_predeposit)).getText().toString());
	}

	// A7: a new member sets the pay password; changing it needs the old one.
	@Test
	public void setThenChangeThePayPassword() {
		MainActivity main = register(newPhone(), "abc123");
		meTab(main);
		Activity purse = AppDriver.next(tap(main, R.id.activity_setting_balance_relativelayout));
		Activity pay = AppDriver.next(tap(purse, R.id.activity_account_safety_zhifu_password_relativelayout));
		assertTrue(AppDriver.texts(pay).contains("设置支付密码"));
		// In set mode there is no original-password row; once a password is set, the same entry
		// shows it in change mode.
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
		// A wrong original password is refused by the backend.
		payPasswords(pay, "111111", "222222", "222222");
		AppDriver.settle();
		assertEquals("原支付密码错误", toast());
		payPasswords(pay, "123456", "222222", "222222");
		AppDriver.settle();
		assertEquals("支付密码设置成功", toast());
	}

	// A8: nickname (checked, spaces dropped), gender, avatar picked from the gallery, cropped and uploaded.
	@Test
	public void changeNicknameGenderAndAvatarInTheProfile() {
		MainActivity main = register(newPhone(), "abc123");
		meTab(main);
		Activity profile = AppDriver.next(tap(main, R.id.activity_setting_avatar_icon_imageview_id));
		assertTrue(AppDriver.texts(profile).containsAll(Arrays.asList("未设置", "保密")));
		tap(profile, R.id.rl_nickname);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_input_nickname)).setText("9号");
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertEquals("昵称只能以中英文开头,2到15个字符之内,不能包含特殊字符", toast());
		((TextView) dialog.findViewById(R.id.et_input_nickname)).setText("小 红");
		dialog.findViewById(R.id.tv_confirm).performClick();
		AppDriver.settle();
		assertEquals("修改成功", toast());
		tap(profile, R.id.rl_gender);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_update_gender_female).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.texts(profile).containsAll(Arrays.asList("小红", "女")));
		tap(profile, R.id.rl_personal_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_upload_pic).performClick();
		// The gallery pick and then the crop are answered through the shadow's started-for-result
		// intents. The crop returns a 250x250 bitmap in the "data" extra.
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		AppDriver.settle();
		Activity again = AppDriver.next(tap(main, R.id.activity_setting_avatar_icon_imageview_id));
		// After the upload the stored avatar path contains "avatar/".
		assertTrue(again.getSharedPreferences("app_data_store", 0).getString("member_avatar", "").contains("avatar/"));
		AppDriver.overHttpsOnly("user/home/baseinfo.do");
	}

	// A9
	@Test
	public void theMeTabShowsTheBalanceAndOpensEachEntry() {
		String phone = newPhone();
		MainActivity main = register(phone, "abc123");
		meTab(main);
		assertTrue(AppDriver.texts(main).containsAll(Arrays.asList(phone, "0.00")));
		AppDriver.overHttpsOnly("user/home/myaccountmoney.do");
		// Each pair is an entry view and the start of the activity class name it should open.
		Object[][] entries = {{R.id.iv_setting_center, "SettingCenter"}, {R.id.activity_setting_avatar_icon_imageview_id, "PersonalCenter"},
				{R.id.activity_setting_no_payment_textview_id, "MyOrder"}, {R.id.activity_setting_gathering_textview_id, "MyOrder"},
				{R.id.activity_setting_all_order_textview_id, "MyOrder"}, {R.id.activity_setting_refund_order_textview_id, "RefundOrder"},
				{R.id.activity_setting_good_collent_relativelayout, "UserCollect"}, {R.id.activity_setting_attention_relativelayout, "DiscountCoupon"},
				{R.id.activity_setting_browsing_history_relativelayout, "BrowsingHostory"}, {R.id.activity_setting_security_account_relativelayout, "AccountSoft"},
				{R.id.activity_setting_address_manage_relativelayout, "AddressList"}, {R.id.activity_setting_help_center_relativelayout, "HelpCenter"},
				{R.id.activity_setting_about_us_relativelayout, "AboutUs"}, {R.id.activity_setting_balance_relativelayout, "UserPurse"}};
		for (Object[] e : entries) {
			// The entry screen opens without waiting, so started reads its intent at once; e.g.
			// the avatar entry must open a class ending in ".PersonalCenterActivity".
			Intent opened = started(tap(main, (Integer) e[0]));
			assertTrue(e[1] + " <- " + opened, opened.getComponent().getClassName().endsWith("." + e[1] + "Activity"));
		}
		Intent dial = started(go(main, R.id.activity_setting_worker_phone_relativelayout));
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	// A10
	@Test
	public void settingsClearTheCacheSwitchPushAndLogOut() throws Exception {
		MainActivity main = register(newPhone(), "abc123");
		meTab(main);
		// External storage is mounted so the cache directory exists; a 2048-byte file in imgCache
		// makes the size show in KB.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = new File(main.getExternalCacheDir(), "imgCache/x.jpg");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[2048]);
		Activity settings = AppDriver.next(tap(main, R.id.iv_setting_center));
		TextView size = settings.findViewById(R.id.tv_cache_size);
		assertTrue(size.getText().toString().endsWith("KB"));
		tap(settings, R.id.rl_clear_cache);
		// The clear only happens after the confirm dialog's positive button is pressed.
		confirm("确认清除缓存?");
		assertEquals("清除成功", toast());
		assertEquals(View.GONE, size.getVisibility());
		assertFalse(cached.exists());
		CheckBox push = settings.findViewById(R.id.cb_accept_push);
		// The test works from whatever state push starts in: the checkbox is checked exactly when
		// push is not stopped, and two taps restore it.
		boolean on = push.isChecked();
		assertEquals(on, !JPushInterface.isPushStopped(settings));
		tap(settings, R.id.rl_accept_push);
		assertEquals(!on, push.isChecked());
		assertEquals(on, JPushInterface.isPushStopped(settings));
		tap(settings, R.id.rl_accept_push);
		assertEquals(on, !JPushInterface.isPushStopped(settings));
		tap(settings, R.id.tv_logout);
		confirm("退出当前账号?");
		assertEquals("注销成功", toast());
		assertTrue(settings.isFinishing());
		assertNull(DbManager.getInstance(settings).getSession());
		// After logout the Me tab opens the login screen again.
		assertTrue(meTab(main) instanceof LoginActivity);
	}

	// A11: the form's checks, then province, city and county from the pickers.
	@Test
	public void addAnAddressWithTheProvinceCityCountyPicker() {
		Activity list = addressList();
		// A new member has no addresses, so the empty view shows.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_address).getVisibility());
		Activity form = AppDriver.next(tap(list, R.id.ll_add_address));
		tap(form, R.id.tv_save_address);
		assertEquals("收货人不能为空", toast());
		type(form, R.id.et_consignee, "张三");
		// Seven digits are refused as a mobile number.
		type(form, R.id.et_phone, "1390000");
		tap(form, R.id.tv_save_address);
		assertEquals("手机号格式不正确", toast());
		type(form, R.id.et_phone, "13900001111");
		type(form, R.id.et_tel_phone, "010-12345678"); // a landline whose area code has a 0 after its leading 0
		tap(form, R.id.tv_save_address);
		assertEquals("省份不能为空", toast());
		// The city picker refuses to open before a province is chosen.
		tap(form, R.id.tv_city);
		assertEquals("请先选择省份", toast());
		pickAreas(form, "北京市", "北京市", "海淀区");
		type(form, R.id.et_detail_address, "中关村大街1号");
		go(form, R.id.tv_save_address);
		assertEquals("添加成功", toast());
		returnTo(list, form);
		// rowTexts returns the name, mobile, area and street of the first row.
		assertEquals(Arrays.asList("张三", "13900001111", "北京市 北京市 海淀区", "中关村大街1号"), rowTexts(list, 0));
	}

	@Test
	public void setTheDefaultEditAndDeleteAddresses() {
		Activity list = addressList();
		// Two addresses are added through the list's two add buttons.
		addAddress(list, R.id.ll_add_address, "郑州市", "二七区");
		addAddress(list, R.id.ll_new_address, "洛阳市", "西工区");
		// The first address becomes the default.
		assertTrue(isDefault(list, 0));
		// Making row 1 the default moves it to the top of the list.
		go(row(list, 1), R.id.ll_is_default);
		assertEquals("修改成功", toast());
		assertTrue(isDefault(list, 0) && !isDefault(list, 1)); // the new default leads the list
		assertEquals("河南省 洛阳市 西工区", rowTexts(list, 0).get(2));
		go(row(list, 1), R.id.ll_is_default); // and back
		assertEquals("河南省 郑州市 二七区", rowTexts(list, 0).get(2));
		tap(row(list, 0), R.id.ll_edit);
		Activity form = AppDriver.next(list);
		assertTrue(AppDriver.texts(form).containsAll(Arrays.asList("编辑地址", "河南省", "郑州市", "二七区", "建设路100号")));
		type(form, R.id.et_detail_address, "大学路99号院");
		go(form, R.id.tv_save_address);
		assertEquals("修改成功", toast());
		returnTo(list, form);
		assertEquals("大学路99号院", rowTexts(list, 0).get(3));
		// Deletes the second row, then the last one, after which the empty view returns.
		tap(row(list, 1), R.id.ll_delete);
		confirm("确认删除该数据？");
		assertEquals("删除成功", toast());
		assertEquals(1, ((ListView) list.findViewById(R.id.lv_address_list)).getAdapter().getCount());
		tap(row(list, 0), R.id.ll_delete);
		confirm("确认删除该数据？");
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_address).getVisibility());
	}

	// A12: the event page's recommend entry asks for a login first; the number's checks; a contact gets the SMS invitation.
	@Test
	public void recommendFromAnEventPageLogsInFirstThenInvitesAContactBySms() throws Exception {
		String phone = newPhone();
		register(phone, "abc123");
		newDevice();
		ActivityController<RecommendFriendActivity> recommend = recommendFromEventPage();
		// Logged out, the recommend entry opens the login screen.
		Activity login = AppDriver.next(tap(recommend.get(), R.id.activity_recommend_friend_textview));
		AppDriver.logIn(login, phone, "abc123");
		assertTrue(login.isFinishing());
		// Pausing and resuming lets the screen react to the new login.
		recommend.pause().resume(); // back on the recommend screen, now logged in
		Activity invite = AppDriver.next(recommend.get());
		assertTrue(invite instanceof InviteFriendsActivity);
		AppDriver.overHttpsOnly("user/home/myregshareurl.do", "user/home/myregshareqr.do");
		tap(invite, R.id.tv_sd);
		assertEquals("号码不能为空", toast());
		type(invite, R.id.et_input_num, "1390000");
		tap(invite, R.id.tv_sd);
		assertEquals("手机号码格式不正确", toast());
		// Registers Contacts under the contacts authority, so the picker reads its three rows.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Activity pick = AppDriver.next(tap(invite, R.id.iv_choose_num));
		ListView contacts = pick.findViewById(R.id.country_lvcountry);
		// The screen sorts the rows, which arrive in a different order from the provider's; typing
		// "z" filters them down to 张三.
		assertEquals(Arrays.asList("Alice", "王五", "张三"), names(contacts));
		((TextView) pick.findViewById(R.id.filter_edit)).setText("z");
		assertEquals(Arrays.asList("张三"), names(contacts));
		shadowOf(contacts).populateItems();
		shadowOf(contacts).performItemClick(0);
		returnTo(invite, pick);
		// The picked contact's "139 0000 1111" arrives without spaces.
		assertEquals("13900001111", ((TextView) invite.findViewById(R.id.et_input_num)).getText().toString());
		// The SMS service must be in place before sending, since SmsManager looks it up.
		smsService();
		tap(invite, R.id.tv_sd);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900001111", sent.getDestinationAddress());
		assertTrue(sent.getText().contains("http://"));
		// The send button stays disabled until the phone reports the SMS as sent.
		assertFalse(invite.findViewById(R.id.tv_sd).isEnabled());
		// Fires the sent PendingIntent with RESULT_OK, as the radio would.
		sent.getSentIntent().send(invite, Activity.RESULT_OK, null); // the phone reports the SMS sent
		AppDriver.settle(300);
		assertEquals("邀请成功", toast());
		assertTrue(invite.findViewById(R.id.tv_sd).isEnabled());
		tap(invite, R.id.tv_sd);
		// The backend refuses a second invitation to the same number.
		assertEquals("此号码您已经邀请过了哦", toast());
	}

	// ---- the phone around the app ----

	/** The phone's contacts. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The URI, selection and order are ignored, and the same three rows come back each
			// time. MatrixCursor needs one value per projection column, so the caller must ask for
			// exactly two columns, name then number.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[]{"张三", "139 0000 1111"});
			c.addRow(new Object[]{"Alice", "138-0000-2222"});
			c.addRow(new Object[]{"王五", "13700003333"});
			return c;
		}

		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The phone's SMS service, as far as splitting a text needs it: its preferred subscription. */
	@SuppressWarnings("unchecked")
	private static void smsService() throws Exception {
		Class<? extends android.os.IInterface> type = (Class<? extends android.os.IInterface>) Class.forName("com.android.internal.telephony.ISms");
		android.os.Binder binder = new android.os.Binder();
		// The proxy answers every int-returning call with 1 and every boolean call with false.
		// asBinder returns the Binder made here, and everything else returns null. The int check
		// comes first, so any subscription query gets 1.
		Object service = java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) ->
				m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : m.getName().equals("asBinder") ? binder : null);
		// Registered under "isms", the name SmsManager looks up.
		ShadowServiceManager.addBinderService("isms", type, (android.os.IInterface) service);
	}

	/** The code of the next SMS the backend sends (waits for it). */
	private String code() {
		// Polls up to 50 times, with a 100 ms settle each time. Each pass scans all output so far
		// for "code " followed by six digits. For example, if the output holds two codes and
		// codesRead is 1, it returns the second and sets codesRead to 2. If nothing new appears,
		// it returns null.
		for (int wait = 0; wait < 50; wait++) {
			List<String> codes = new ArrayList<String>();
			synchronized (sms) {
				Matcher m = Pattern.compile("code (\\d{6})").matcher(sms.toString());
				while (m.find()) {
					codes.add(m.group(1));
				}
			}
			if (codes.size() > codesRead) {
				codesRead = codes.size();
				return codes.get(codesRead - 1);
			}
			AppDriver.settle(100);
		}
		return null;
	}

	private static String newPhone() {
		// A random number below 1e8, padded to eight digits, gives an 11-digit number; 42 gives
		// "13900000042".
		return "139" + String.format("%08d", (long) (Math.random() * 1e8));
	}

	// ---- steps ----

	/** Taps the Me tab (from the home tab when already on it); answers the screen it opened (a new user's login screen), or null. */
	private static Activity meTab(MainActivity main) {
		// When the Me tab is already checked, the home tab is checked first, so checking Me again
		// still fires its change listener.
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
		AppDriver.logIn(meTab(main), user, password);
		// No login screen opens, which confirms the login took effect.
		assertNull(meTab(main));
		return main;
	}

	/** Registers from the Me tab's login screen with the SMS code; answers the main screen it opens. */
	private MainActivity register(String phone, String password) {
		Activity reg = AppDriver.next(tap(meTab(AppDriver.start()), R.id.activity_login_register_button_id));
		type(reg, R.id.activity_register_input_phone_editText_id, phone);
		go(reg, R.id.activity_register_next_button_id);
		passwords(reg, code(), password, password);
		// A long settle, after which the next screen must be the main screen; any other screen
		// makes the cast fail.
		AppDriver.settle(2500);
		return (MainActivity) AppDriver.next(reg);
	}

	private static void passwords(Activity reg, String code, String password, String confirm) {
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
		((GridPasswordView) a.findViewById(R.id.activity_modification_pay_original_textview)).setPassword(original);
		((GridPasswordView) a.findViewById(R.id.activity_modification_pay_new_textview)).setPassword(password);
		((GridPasswordView) a.findViewById(R.id.activity_modification_pay_reset_textview)).setPassword(confirm);
		tap(a, R.id.activity_modification_pay_save_button_id);
	}

	/** A new member's address list, from the Me tab. */
	private Activity addressList() {
		MainActivity main = register(newPhone(), "abc123");
		meTab(main);
		return AppDriver.next(tap(main, R.id.activity_setting_address_manage_relativelayout));
	}

	/** Picks province, city and county in the pickers the province field opens one after the other. */
	private static void pickAreas(Activity form, String... names) {
		tap(form, R.id.tv_province);
		String[] titles = {"选择省份", "选择城市", "选择县/区"};
		for (int i = 0; i < 3; i++) {
			AppDriver.settle(800);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(titles[i], shadowOf(alert).getTitle().toString());
			shadowOf(alert).clickOnItem(Arrays.asList(shadowOf(alert).getItems()).indexOf(names[i]));
		}
	}

	/** Adds an address in 河南省 through the form the list's button opens. */
	private static void addAddress(Activity list, int button, String city, String county) {
		Activity form = AppDriver.next(tap(list, button));
		type(form, R.id.et_consignee, "张三");
		type(form, R.id.et_phone, "13900001111");
		pickAreas(form, "河南省", city, county);
		type(form, R.id.et_detail_address, "建设路100号");
		go(form, R.id.tv_save_address);
		returnTo(list, form);
	}

	private static View row(Activity list, int i) {
		ListView rows = list.findViewById(R.id.lv_address_list);
		// populateItems lays out the rows, so getChildAt returns views built from the adapter's
		// current data; each call repeats it.
		shadowOf(rows).populateItems();
		return rows.getChildAt(i);
	}

	private static boolean isDefault(Activity list, int i) {
		return ((CheckBox) row(list, i).findViewById(R.id.cb_defalut)).isChecked();
	}

	private static List<String> rowTexts(Activity list, int i) {
		List<String> texts = new ArrayList<String>();
		for (int id : new int[]{R.id.tv_username, R.id.tv_phone, R.id.tv_area_info, R.id.tv_address}) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The first home banner's event page, and its link 邀请好友; answers the screen that opens. */
	private static ActivityController<RecommendFriendActivity> recommendFromEventPage() throws Exception {
		MainActivity main = AppDriver.start();
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.top_news_viewpager)).getChildAt(0)).getChildAt(0).performClick();
		Activity event = AppDriver.next(main);
		assertTrue(event instanceof EventDetailActivity);
		android.webkit.WebView page = event.findViewById(R.id.wv_detail);
		// Loads the page's HTML from its last loaded URL and finds the link whose href calls an
		// object method. For example, href="javascript:app.invite()" gives "app" and "invite".
		String html = new String(new java.net.URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		Matcher link = Pattern.compile("href=\"javascript:(\\w+)\\.(\\w+)\\(\\)\">邀请好友<").matcher(html);
		assertTrue(html, link.find());
		// Gets the object registered under that name and calls its no-argument method by
		// reflection, as the page's script would.
		Object bridge = shadowOf(page).getJavascriptInterface(link.group(1)); // the WebView runs the link's script
		bridge.getClass().getMethod(link.group(2)).invoke(bridge);
		// Builds the recommend screen from the intent the event page started; setup runs it
		// through to resumed.
		return Robolectric.buildActivity(RecommendFriendActivity.class, started(event)).setup();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ContactModel) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** The finished screen's result, handed back to the screen that opened it. */
	private static void returnTo(Activity opener, Activity finished) {
		assertTrue(finished.isFinishing());
		// The request is identified by an intent naming the finished screen's class, and gets that
		// screen's result code and data.
		shadowOf(opener).receiveResult(new Intent(opener, finished.getClass()), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		AppDriver.settle();
	}

	/** Checks the latest alert's message and taps its positive button. */
	private static void confirm(String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}

	private static Intent started(Activity from) {
		// Consumes the application's next started intent, whichever screen started it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Activity tap(Activity a, int id) {
		// Clicks without settling, so only synchronous effects are visible afterwards.
		a.findViewById(id).performClick();
		return a;
	}

	private static View tap(View v, int id) {
		v.findViewById(id).performClick();
		return v;
	}

	/** Taps, then lets the requests it makes finish. */
	private static Activity go(Activity a, int id) {
		tap(a, id);
		AppDriver.settle();
		return a;
	}

	private static void go(View v, int id) {
		tap(v, id);
		AppDriver.settle();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String toast() {
		// Text of the most recent toast since the last reset, or null when none was shown.
		return ShadowToast.getTextOfLatestToast();
	}
}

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

import com.zendeza.derivative.activity.LoginActivity;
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

	// ---- helpers ----

	/** Taps the Me tab; answers the screen it opened (the login screen for a new user), or null. */
	private static Activity meTab(MainActivity main) {
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		AppDriver.settle();
		return AppDriver.next(main);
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

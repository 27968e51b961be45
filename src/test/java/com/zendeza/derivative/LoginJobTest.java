/*
 * Logs in through AppDriver with its fixed phone and password under Robolectric, then checks that
 * the app's shared DbManager instance now holds a non-empty session.
 */
package com.zendeza.derivative;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.DbManager;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
	@Test
	public void loginAgainstTheBackendStoresTheSession() {
		AppDriver.login(AppDriver.PHONE, AppDriver.PASSWORD);
		DbManager store = DbManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		assertEquals(false, android.text.TextUtils.isEmpty(store.getSession()));
	}
}

// Stand-in for the Alipay SDK's PayTask. No payment service: pay() answers unpaid (resultStatus 6001, user
// cancelled) in the SDK's result format; only a test's own call to setPaidForTest(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * Returns at once, while the SDK's pay blocks until the user finishes paying.
	 */
	public String pay(String orderInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}

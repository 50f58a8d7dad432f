/*
 * Stand-in for the Alipay pay host service (billing, not served by any registry). There is no
 * Alipay app here: the order is never paid, and pay() answers as the SDK does when the user leaves
 * the cashier, resultStatus 6001 (cancelled). Like the SDK's, pay() blocks, so it is called off
 * the main thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** The result string: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}

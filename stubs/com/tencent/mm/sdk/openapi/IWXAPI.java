/*
 * Stand-in for the WeChat pay host service (billing, not served by any registry): the app's handle
 * on the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** False when the request was not passed on. */
	boolean sendReq(PayReq req);

	/** Reads the WeChat app's answer from the intent that started the entry activity. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

/*
 * Stand-in for the WeChat pay host service (billing, not served by any registry): implemented by
 * the app's wxapi entry activity, which hands its intent to IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}

/*
 * Stand-in for the WeChat pay host service (billing, not served by any registry): the answer the
 * WeChat app hands back to the app's WXPayEntryActivity. errCode 0 paid, -1 failed, -2 cancelled.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}

/*
 * Stand-in for the WeChat pay host service (billing, not served by any registry): the payment
 * request the app fills from the server's order.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}

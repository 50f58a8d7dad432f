/*
 * Receives the WeChat pay callback intent, hands it to the WeChat SDK with this activity as the
 * event handler, and then finishes. onResp shows a toast for the result code and broadcasts
 * BROADCAST_PAY_ACTION with no result data, so receivers learn only that a payment attempt ended.
 */
package com.jalnevan.luxuriant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信处理完支付后打开本页，结果提示后以 BROADCAST_PAY_ACTION 通知支付页；
 * 订单是否已付以服务端的支付通知为准
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 成功，-2 用户取消，其余失败
		String text = resp.errCode == 0 ? "支付成功" : resp.errCode == -2 ? "支付已取消" : "支付失败";
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		// The intent carries no extras, so receivers cannot tell success from cancel or failure.
		sendBroadcast(new Intent("BROADCAST_PAY_ACTION"));
	}
}

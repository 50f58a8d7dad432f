/*
 * Runs an Alipay payment with the order string the server has already signed. start() calls the
 * SDK on a background thread, then returns to the UI thread to show a toast for the outcome and
 * broadcast BROADCAST_PAY_ACTION.
 */
package com.jalnevan.luxuriant.activity.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalnevan.luxuriant.model.entity.OrderPayInfoEntity;

/**
 * 支付宝支付：把服务端签好的订单串交给支付宝 SDK，结果回到界面后发出 BROADCAST_PAY_ACTION
 */
public class AliPay {

	private final Activity mActivity;
	private final OrderPayInfoEntity mOrder;

	public AliPay(Activity activity, OrderPayInfoEntity order) {
		mActivity = activity;
		mOrder = order;
	}

	public void start() {
		// PayTask.pay 会阻塞，放在子线程里调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends and returns the raw result string.
				final String result = new PayTask(mActivity).pay(mOrder.getAlipayConfig().getOrderInfo(), true);
				// The toast and the broadcast in payResult are posted back to the UI thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payResult(result);
					}
				});
			}
		}).start();
	}

	/**
	 * resultStatus 9000 支付成功，8000 结果确认中，6001 用户取消，其余为失败；最终以服务端的支付通知为准
	 */
	private void payResult(String result) {
		// Takes the text between the braces after resultStatus=. For "resultStatus={6001};memo={}"
		// this gives "6001". If there is no match, replaceAll returns the whole string unchanged,
		// which falls through to the failure text.
		String status = result.replaceAll(".*resultStatus=\\{([^}]*)\\}.*", "$1");
		String text;
		if ("9000".equals(status)) {
			text = "支付成功";
		} else if ("8000".equals(status)) {
			text = "支付结果确认中";
		} else if ("6001".equals(status)) {
			text = "支付已取消";
		} else {
			text = "支付失败";
		}
		Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent("BROADCAST_PAY_ACTION");
		// The broadcast goes out for every outcome, cancel and failure included.
		mActivity.sendBroadcast(intent);
	}
}

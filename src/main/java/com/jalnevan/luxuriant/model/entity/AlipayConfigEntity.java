/*
 * Holds the order string that the server has already signed, which AliPay passes unchanged to
 * PayTask.pay.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 支付宝支付参数：服务端签好的订单串，交给支付宝 SDK。
 */
public class AlipayConfigEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Filled by Gson from the reply; there is no setter.
	 */
	@Expose
	private String orderInfo;

	public String getOrderInfo() {
		return orderInfo;
	}
}

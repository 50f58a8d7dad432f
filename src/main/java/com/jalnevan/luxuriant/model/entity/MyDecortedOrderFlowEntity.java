/*
 * Read-only payment-step record parsed from JSON, plus one mutable flag for local use.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 订单的付款节点：state 0 待付，1 已付。check is a local flag, not JSON.
 */
public class MyDecortedOrderFlowEntity {
	@Expose
	private String title;
	@Expose
	private String money;
	@Expose
	private String createTime;
	@Expose
	private int state;
	/**
	 * False after each parse; setCheck is its only writer in this class.
	 */
	private boolean check;

	public String getTitle() {
		return title;
	}

	public String getMoney() {
		return money;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getState() {
		return state;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}

/*
 * Read-only list row parsed from JSON, with text fields plus one int code and no setters.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 装修订单列表项。Travels as the "intent_data" extra.
 */
public class DecortedListEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String money;
	@Expose
	private String talentsName;
	@Expose
	private String houseAddress;
	@Expose
	private String createTime;
	/**
	 * Display text sent beside the numeric orderState; both come separately from the reply, and
	 * nothing here keeps them in step.
	 */
	@Expose
	private String orderStateStr;
	@Expose
	private int orderState;

	public String getMoney() {
		return money;
	}

	public String getTalentsName() {
		return talentsName;
	}

	public String getHouseAddress() {
		return houseAddress;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOrderStateStr() {
		return orderStateStr;
	}

	public int getOrderState() {
		return orderState;
	}
}

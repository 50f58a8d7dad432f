package com.jalnevan.luxuriant.model.entity;

/**
 * 一种支付方式（支付页的一行），本地构建，不是 JSON。hidePay &lt; 0 hides the row; status 1 = selected,
 * and it starts at 0 so nothing is preselected.
 */
public class PayOptionBase {
	private int id;
	private String name;
	private int icon;
	private int hidePay;
	private int status;

	public PayOptionBase(int id, String name, int icon, int hidePay) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.hidePay = hidePay;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public int getHidePay() {
		return hidePay;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

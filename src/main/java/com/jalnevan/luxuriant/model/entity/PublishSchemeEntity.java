/*
 * Scheme record parsed from JSON; every field is read-only except state, whose setter lets the
 * status change locally without a new parse.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 需求收到的方案：state 1 待支付，2 已支付。price is text.
 */
public class PublishSchemeEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String userName;
	@Expose
	private String userIcon;
	@Expose
	private String phone;
	@Expose
	private String price;
	@Expose
	private String content;
	/**
	 * 0, the value when the reply omits it, matches neither listed code.
	 */
	@Expose
	private int state;

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getContent() {
		return content;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}

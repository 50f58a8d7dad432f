/*
 * Read-only holder filled from a JSON reply: its three @Expose fields have getters only, so
 * parsing is their sole source.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 需求的联系人记录。
 */
public class ConnUserEntity {
	@Expose
	private String userName;
	@Expose
	private String phone;
	@Expose
	private String icon;

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public String getIcon() {
		return icon;
	}
}

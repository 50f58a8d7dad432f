/*
 * Read-only house record parsed from JSON, holding the owner's name, phone and address as text.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 用户可托管的房子。Travels in the "HOUSELIST" extra.
 */
public class HouseItemEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String userName;
	@Expose
	private String phone;
	/**
	 * One text field; no separate area or region parts are kept.
	 */
	@Expose
	private String address;

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}
}

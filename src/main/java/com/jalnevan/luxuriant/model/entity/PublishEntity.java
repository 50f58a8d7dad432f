/*
 * Read-only record of a user's own demand parsed from JSON: contact, area, note and time as text,
 * plus two int codes.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 我的发布（需求）：fromType 1 招标，2 预约；state 0 待审核，1 上架，2 下架。
 */
public class PublishEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String userName;
	@Expose
	private String phone;
	@Expose
	private String areaStr;
	@Expose
	private String note;
	@Expose
	private String createTime;
	/**
	 * A reply without it reads as 0, which matches neither listed code.
	 */
	@Expose
	private int fromType;
	/**
	 * Missing in the reply reads as 0, the same as the pending-review code.
	 */
	@Expose
	private int state;

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public String getAreaStr() {
		return areaStr;
	}

	public String getNote() {
		return note;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getFromType() {
		return fromType;
	}

	public int getState() {
		return state;
	}
}

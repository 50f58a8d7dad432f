/*
 * Read-only list row parsed from JSON; all seven fields are text except connCount, and none has a
 * setter.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 找装修：已发布的需求。
 */
public class FoundDecortedEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String userName;
	@Expose
	private String icon;
	@Expose
	private String phone;
	@Expose
	private String areaStr;
	@Expose
	private String note;
	@Expose
	private String createTime;
	/**
	 * A plain int, so a reply that omits it reads as 0 rather than null.
	 */
	@Expose
	private int connCount;

	public String getUserName() {
		return userName;
	}

	public String getIcon() {
		return icon;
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

	public int getConnCount() {
		return connCount;
	}
}

/*
 * Read-only ledger row parsed from JSON: an int direction code, a note, the amount as text and a
 * time.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 资金流水：type -1 支出，1 收入。
 */
public class MyMoneyLogEntity {
	@Expose
	private int type;
	@Expose
	private String note;
	@Expose
	private String money;
	@Expose
	private String createTime;

	public int getType() {
		return type;
	}

	public String getNote() {
		return note;
	}

	public String getMoney() {
		return money;
	}

	public String getCreateTime() {
		return createTime;
	}
}

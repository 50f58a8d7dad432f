/*
 * Read-only log entry parsed from JSON, found nested inside a stage's flowBean list.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 阶段日志：userType 0 业主，1 设计师，2 项目经理，3 质检；content 为日志 HTML。
 */
public class HouseFlowItemEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Missing in the reply reads as 0, the same code as an owner entry, so an absent role can't be
	 * told apart.
	 */
	@Expose
	private int userType;
	@Expose
	private String mainTitle;
	@Expose
	private String content;
	@Expose
	private String createTime;

	public int getUserType() {
		return userType;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}

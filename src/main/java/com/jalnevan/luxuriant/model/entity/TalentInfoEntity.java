/*
 * Read-only talent profile parsed from JSON, except the two follow fields, whose setters let the
 * counter and flag change locally.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 人才（设计师、项目经理、质检）。leve is "#"-separated level digits, e.g. "0#3#0".
 */
public class TalentInfoEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String realName;
	@Expose
	private String icon;
	@Expose
	private String phone;
	@Expose
	private String email;
	/**
	 * Kept as one string; splitting on '#' is left to callers, and nothing here checks how many
	 * parts there are.
	 */
	@Expose
	private String leve;
	/**
	 * A single int level beside the multi-part leve string; they are separate fields and nothing
	 * ties them together.
	 */
	@Expose
	private int majorLevel;
	@Expose
	private int workCount;
	@Expose
	private String good;
	@Expose
	private String ageLimit;
	@Expose
	private String idea;
	@Expose
	private String quote;
	@Expose
	private String areaStr;
	@Expose
	private String fromStr;
	@Expose
	private String service;
	/**
	 * Follower count; setAttentionCount lets the screen adjust it without refetching the profile.
	 */
	@Expose
	private int attentionCount;
	/**
	 * An int flag; a reply without it reads as 0.
	 */
	@Expose
	private int isAttention;

	public String getRealName() {
		return realName;
	}

	public String getIcon() {
		return icon;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getLeve() {
		return leve;
	}

	public int getMajorLevel() {
		return majorLevel;
	}

	public int getWorkCount() {
		return workCount;
	}

	public String getGood() {
		return good;
	}

	public String getAgeLimit() {
		return ageLimit;
	}

	public String getIdea() {
		return idea;
	}

	public String getQuote() {
		return quote;
	}

	public String getAreaStr() {
		return areaStr;
	}

	public String getFromStr() {
		return fromStr;
	}

	public String getService() {
		return service;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}
}

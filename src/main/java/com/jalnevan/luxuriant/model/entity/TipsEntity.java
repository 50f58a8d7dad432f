/*
 * Read-only tip record parsed from JSON describing display text, icons, a button and a click
 * target, with int codes whose meanings are not defined here.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 滚动提示。
 */
public class TipsEntity {
	@Expose
	private String icon;
	@Expose
	private String subIcon;
	@Expose
	private String title;
	@Expose
	private String subhead;
	@Expose
	private int subState;
	@Expose
	private int btnType;
	@Expose
	private String btnText;
	/**
	 * Each int code here reads as 0 when missing, so 0 is also what an absent field looks like.
	 */
	@Expose
	private int clickType;
	@Expose
	private String clickUrl;

	public String getIcon() {
		return icon;
	}

	public String getSubIcon() {
		return subIcon;
	}

	public String getTitle() {
		return title;
	}

	public String getSubhead() {
		return subhead;
	}

	public int getSubState() {
		return subState;
	}

	public int getBtnType() {
		return btnType;
	}

	public String getBtnText() {
		return btnText;
	}

	public int getClickType() {
		return clickType;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}

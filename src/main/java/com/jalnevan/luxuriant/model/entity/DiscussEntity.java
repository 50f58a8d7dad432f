/*
 * Read-only comment record parsed from JSON; it has no base class and no id, only four text fields
 * with getters.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 文章评论。
 */
public class DiscussEntity {
	@Expose
	private String userName;
	@Expose
	private String userIcon;
	@Expose
	private String content;
	@Expose
	private String createTime;

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}

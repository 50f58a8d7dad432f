/*
 * Read-only article record parsed from JSON, combining author details, title, cover, body,
 * counters and time with a nested list of category records.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

import java.util.List;

/**
 * 装修圈文章。lable holds the article's tags.
 */
public class HomeCircleListEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String realName;
	@Expose
	private String userIcon;
	/**
	 * An int code whose values are not defined here; a reply without it reads as 0.
	 */
	@Expose
	private int userType;
	@Expose
	private String mainTitle;
	@Expose
	private String articleIcon;
	@Expose
	private String content;
	@Expose
	private int viewCount;
	@Expose
	private int discussCount;
	@Expose
	private String createTime;
	/**
	 * Spelled as the JSON key; Gson maps by field name, so renaming it would stop the tags from
	 * parsing.
	 */
	@Expose
	private List<HomeCircleClassEntity> lable;

	public String getRealName() {
		return realName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public int getUserType() {
		return userType;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public String getArticleIcon() {
		return articleIcon;
	}

	public String getContent() {
		return content;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getDiscussCount() {
		return discussCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<HomeCircleClassEntity> getLable() {
		return lable;
	}
}

/*
 * Read-only record parsed from JSON; besides IdEntity it carries only two strings and has no
 * setters.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 广告/横幅：img 图片地址，connObj 详情 HTML。
 */
public class HomeBanner extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String img;
	@Expose
	private String connObj;

	public String getImg() {
		return img;
	}

	public String getConnObj() {
		return connObj;
	}
}

/*
 * Read-only name-and-icon record parsed from JSON; HomeCircleListEntity holds a list of these in
 * its lable field.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 装修圈文章分类（也是文章的标签）。
 */
public class HomeCircleClassEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private String icon;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}

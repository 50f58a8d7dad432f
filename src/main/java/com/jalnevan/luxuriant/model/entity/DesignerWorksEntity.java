/*
 * Read-only work record parsed from JSON, keeping title, model, time and image as strings exactly
 * as the reply gives them.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 设计师作品。createTime is text "yyyy-MM-dd HH:mm:ss".
 */
public class DesignerWorksEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String title;
	@Expose
	private String model;
	/**
	 * Stays text; nothing here parses it.
	 */
	@Expose
	private String createTime;
	@Expose
	private String img;

	public String getTitle() {
		return title;
	}

	public String getModel() {
		return model;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getImg() {
		return img;
	}
}

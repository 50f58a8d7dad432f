package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 发文章时可选的标签。click is the local selection state and stays off the wire.
 */
public class CircleTipsEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String icon;
	private boolean click;

	public String getIcon() {
		return icon;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}

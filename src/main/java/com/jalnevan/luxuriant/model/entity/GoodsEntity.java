/*
 * Read-only product record parsed from JSON with name, description, icon and price.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

/**
 * 商城商品。price is boxed and null when absent.
 */
public class GoodsEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private Double price;
	@Expose
	private String des;
	@Expose
	private String icon;

	public String getName() {
		return name;
	}

	public Double getPrice() {
		// Callers must null-check before unboxing or doing arithmetic, or a NullPointerException
		// follows.
		return price;
	}

	public String getDes() {
		return des;
	}

	public String getIcon() {
		return icon;
	}
}

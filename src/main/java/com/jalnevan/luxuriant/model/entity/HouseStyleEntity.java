/*
 * Single-field read-only record parsed from JSON; it has no id.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 装修风格。
 */
public class HouseStyleEntity {
	@Expose
	private String name;

	public String getName() {
		return name;
	}
}

/*
 * Recursive node parsed from nested JSON; each level holds a name and a child list of the same
 * type.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

import java.util.List;

/**
 * 地区树：省 → 市 → 区。
 */
public class FreeApplyAreaEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	/**
	 * Null when a reply omits it; check before descending.
	 */
	@Expose
	private List<FreeApplyAreaEntity> areaChildEntities;

	public String getName() {
		return name;
	}

	public List<FreeApplyAreaEntity> getAreaChildEntities() {
		return areaChildEntities;
	}
}

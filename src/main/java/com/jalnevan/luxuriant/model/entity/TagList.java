/*
 * Tag node where only name and code come from JSON; the heading role is built locally through the
 * two setters.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 地区标签（name, code），或一组标签的标题和它的 tagLists。
 */
public class TagList {
	@Expose
	private String name;
	@Expose
	private String code;
	/**
	 * Set only via setTagLists; null until then.
	 */
	private List<TagList> tagLists;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public List<TagList> getTagLists() {
		return tagLists;
	}

	public void setTagLists(List<TagList> tagLists) {
		this.tagLists = tagLists;
	}
}

/*
 * Generic wrapper parsed from JSON holding one page's rows and the total page count.
 */
package com.jalnevan.luxuriant.model.entity;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * One page of a list reply.
 */
public class PageModel<T> {
	@Expose
	private List<T> results;
	@Expose
	private int allPages;

	public List<T> getResults() {
		return results;
	}

	public int getAllPages() {
		return allPages;
	}
}

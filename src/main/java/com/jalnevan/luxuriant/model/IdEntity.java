package com.jalnevan.luxuriant.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * Base of the entities that carry a server id. The id is a String, as it travels in string
 * extras.
 */
public class IdEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}

package com.jalnevan.luxuriant.model.entity;

/**
 * One label/value row of a talent's info list, built locally (not JSON).
 */
public class DesignerInfoEntity {
	private String key;
	private String content;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

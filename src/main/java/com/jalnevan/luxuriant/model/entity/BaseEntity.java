package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

/**
 * The envelope of every server reply: success is 1 on success, data may be encrypted text or any
 * JSON value, and mark echoes which request a page answers.
 */
public class BaseEntity {
	@Expose
	private int success;
	@Expose
	private String msg;
	@Expose
	private Object data;
	@Expose
	private boolean encrypt;
	@Expose
	private int mark;

	public int getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public Object getData() {
		return data;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public int getMark() {
		return mark;
	}
}

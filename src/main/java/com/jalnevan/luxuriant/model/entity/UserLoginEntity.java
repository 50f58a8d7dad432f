/*
 * Read-only user record parsed from JSON; LoginProtocol builds it from login and register replies.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

import java.util.Map;

/**
 * 登录/注册后的用户：login 为手机号；userType 为角色数字串（如 "0"、"13"）；roleMap 为角色数字 → 该角色的人才 id。
 */
public class UserLoginEntity {
	@Expose
	private String userId;
	@Expose
	private String userName;
	@Expose
	private String login;
	@Expose
	private String icon;
	/**
	 * Kept as text so several role digits fit in one value; compare characters, not numbers.
	 */
	@Expose
	private String userType;
	@Expose
	private Map<String, String> roleMap;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getLogin() {
		return login;
	}

	public String getIcon() {
		return icon;
	}

	public String getUserType() {
		return userType;
	}

	public Map<String, String> getRoleMap() {
		return roleMap;
	}
}

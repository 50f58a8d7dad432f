package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 版本检查结果：state -1 停用（退出应用），0 已是最新，1 可更新，2 强制更新；content 更新说明，url 安装包地址。
 * Travels as the "intent_data" extra.
 */
public class AppVersionEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private int state;
	@Expose
	private String content;
	@Expose
	private String url;

	public int getState() {
		return state;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}

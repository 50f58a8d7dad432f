/*
 * Mutable data holder. TagListView reads its title and checked flag when it builds each tag view
 * and passes the Tag itself back on click.
 */
package com.jalnevan.luxuriant.views.tagview;

/**
 * 标签：标题、代码（如城市代码）、是否选中
 */
public class Tag {

	private int id;
	private boolean isChecked;
	private String title;
	private String code;

	public void setId(int id) {
		this.id = id;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

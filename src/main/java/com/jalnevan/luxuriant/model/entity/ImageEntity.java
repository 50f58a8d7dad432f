/*
 * Serializable with a fixed id, carrying one image address string parsed from JSON.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 图片。Travels in the "ADIMAGES" extra.
 */
public class ImageEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private String img;

	public String getImg() {
		return img;
	}
}

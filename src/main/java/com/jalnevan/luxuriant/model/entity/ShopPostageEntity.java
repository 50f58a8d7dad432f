/*
 * Serializable but empty: with no fields, instances carry no data.
 */
package com.jalnevan.luxuriant.model.entity;

import java.io.Serializable;

/**
 * 店铺邮费（商城结算，未读成员）。
 */
public class ShopPostageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}

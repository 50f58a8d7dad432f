/*
 * Serializable with a fixed id but no fields, so it carries no data.
 */
package com.jalnevan.luxuriant.model.entity;

import java.io.Serializable;

/**
 * 收货地址（商城结算，未读成员）。
 */
public class UserAddressEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}

/*
 * Empty Serializable type with a fixed id; any instance holds no state.
 */
package com.jalnevan.luxuriant.model.entity;

import java.io.Serializable;

/**
 * 用户优惠券（商城结算，未读成员）。
 */
public class UserCouponEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}

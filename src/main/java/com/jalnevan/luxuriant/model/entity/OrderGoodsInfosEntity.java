package com.jalnevan.luxuriant.model.entity;

import java.io.Serializable;

/**
 * 订单商品（商城结算，未读成员）。
 */
public class OrderGoodsInfosEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}

package com.jalnevan.luxuriant.model.entity;

/**
 * 订单商品（商城结算，未读成员）。
 */
public class OrderGoodsInfosEntity {
}

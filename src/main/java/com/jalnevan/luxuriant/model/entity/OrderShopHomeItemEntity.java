/*
 * Describes one shop's part of an order being confirmed: its name, the goods ordered from it, the
 * user coupons listed for it, its postage and the goods total. Gson fills it from JSON, and it
 * adds these fields to those inherited from IdEntity.
 */
package com.jalnevan.luxuriant.model.entity;

import com.jalnevan.luxuriant.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.List;

/**
 * 订单店铺首页实体类
 *
 */
public class OrderShopHomeItemEntity extends IdEntity {

    /**
     * 店铺名字
     */
    @Expose
    private String shopName;

    /**
     * 商品列表
     */
    @Expose
    @SerializedName("goodsList")
    private List<OrderGoodsInfosEntity> goodsList;

    /**
     * 优惠券列表
     */
    @Expose
    private List<UserCouponEntity> couponList;

    /**
     * 店铺邮费
     */
    @Expose
    @SerializedName("shopPostage")
    @Transient
    private ShopPostageEntity shopPostage;

    /**
     * Primitive double, so it reads 0.0 when the reply leaves goodsMoney out, and a zero here
     * cannot be told apart from a missing value.
     */
    @Expose
    private double goodsMoney;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Returns the list as held, not a copy, so changes made through it change this entity.
     */
    public List<OrderGoodsInfosEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoodsInfosEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public List<UserCouponEntity> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<UserCouponEntity> couponList) {
        this.couponList = couponList;
    }

    public ShopPostageEntity getShopPostage() {
        return shopPostage;
    }

    public void setShopPostage(ShopPostageEntity shopPostage) {
        this.shopPostage = shopPostage;
    }

    public double getGoodsMoney() {
        return goodsMoney;
    }

    public void setGoodsMoney(double goodsMoney) {
        this.goodsMoney = goodsMoney;
    }

}

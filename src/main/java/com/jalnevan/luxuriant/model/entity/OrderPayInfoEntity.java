/*
 * Holds what the server returns for paying an order: a title, a number, a total and the per-shop
 * orders, plus the WeChat Pay and Alipay settings. Gson fills it from JSON, and it implements
 * Serializable so an instance can go through Java serialization whole.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 订单支付信息实体类
 *
 */
public class OrderPayInfoEntity implements Serializable {

    @Expose
    private String payTitle;

    @Expose
    private String payNo;

    /**
     * Boxed Double, so it stays null when the reply has no totalPrice, and unboxing it into a
     * double then throws NullPointerException.
     */
    @Expose
    private Double totalPrice;

    @Expose
    private List<ShopOrderEntity> shopList;

    /**
     * The serialized name equals the field name, so renaming the field in code keeps the JSON key
     * weixinpayConfig; the same holds for alipayConfig below.
     */
    @Expose
    @SerializedName("weixinpayConfig")
    private WeixinpayConfigEntity weixinpayConfig;

    @Expose
    @SerializedName("alipayConfig")
    private AlipayConfigEntity alipayConfig;

    public String getPayTitle() {
        return payTitle;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<ShopOrderEntity> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopOrderEntity> shopList) {
        this.shopList = shopList;
    }

    public WeixinpayConfigEntity getWeixinpayConfig() {
        return weixinpayConfig;
    }

    public void setWeixinpayConfig(WeixinpayConfigEntity weixinpayConfig) {
        this.weixinpayConfig = weixinpayConfig;
    }

    public AlipayConfigEntity getAlipayConfig() {
        return alipayConfig;
    }

    public void setAlipayConfig(AlipayConfigEntity alipayConfig) {
        this.alipayConfig = alipayConfig;
    }

}

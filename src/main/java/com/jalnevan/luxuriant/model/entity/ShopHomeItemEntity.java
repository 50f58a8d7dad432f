/*
 * Maps a shop both to JSON, through Gson, and to the local table tb_shop, through the xUtils
 * database annotations. Fields with @Column are stored under the named column, which can differ
 * from the field name, such as shopLogo stored as logo; fields with @Transient are left out of the
 * table. isOpen and isTempOpen live only in memory, with neither @Expose nor a column, while
 * userId, isCheck and isGoShopCar are stored but carry no @Expose.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺首页实体类
 *
 */

@Table(name = "tb_shop")
public class ShopHomeItemEntity implements Serializable {

    /**
     * Fixes the stream version for Java serialization, so instances written earlier still read
     * back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 店铺id
     */
    @Expose
    @SerializedName("id")
    @Column(column = "shopId")
    private String id;

    /**
     * 店铺名
     */
    @Expose
    @Column(column = "shopName")
    private String shopName;

    /**
     * 店铺logo
     */
    @Expose
    @SerializedName("shopLogo")
    @Column(column = "logo")
    private String shopLogo;

    /**
     * 是否为经营模式
     */
    @Expose
    @Column(column = "isBusiness")
    private Integer isBusiness;

    /**
     * 店铺简单介绍
     */
    @Expose
    @Column(column = "introduce")
    private String simpleIntroduce;

    /**
     * 更多店铺介绍
     */
    @Expose
    @Column(column = "moreIntroduce")
    @Transient
    private String moreIntroduce;

    /**
     * 店铺详细地址
     */
    @Expose
    @Column(column = "address")
    private String detialAddress;

    /**
     * 店铺类型
     */
    @Expose
    @Column(column = "shopBaseType")
    private String shopBaseType;

    /**
     * 店铺邮费
     */
    @Expose
    @SerializedName("shopPostage")
    @Transient
    private ShopPostageEntity shopPostage;

    /**
     * Read from the JSON key goodsList, not goodsBase, and kept out of the table, so a shop loaded
     * from tb_shop has this list null.
     */
    @Expose
    @SerializedName("goodsList")
    @Transient
    private List<GoodsBaseInfoEntity> goodsBase;

    @Expose
    private List<UserCouponEntity> couponList;


    @Expose
    @SerializedName("tempImg")
    private String tempImg;

    /**
     * Not stored in tb_shop, so tempIntroduce and description come only from JSON or from the
     * setters.
     */
    @Expose
    @Transient
    private String tempIntroduce;

    @Expose
    @Transient
    private String description;

    @Transient
    private boolean isOpen;

    /**
     * Same as isOpen, but set through setTempOpen.
     */
    @Transient
    private boolean isTempOpen;

    @Expose
    @Transient
    private String tempImgUrl;

    @Column(column = "userId")
    private String userId;

    /**
     * Starts at 1 on every new instance until setIsCheck changes it, and is stored in column
     * isCheck.
     */
    @Column(column = "isCheck")
    private int isCheck = 1;

    /**
     * Primitive int with no initializer, so it is 0 until set.
     */
    @Column(column = "isGoShopCar")
    private int isGoShopCar;

    public String getTempImgUrl() {
        return tempImgUrl;
    }

    public void setTempImgUrl(String tempImgUrl) {
        this.tempImgUrl = tempImgUrl;
    }

    /**
     * The boolean accessors follow the isX/setX pattern, so the getter is isOpen() and the setter
     * is setOpen().
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<GoodsBaseInfoEntity> getGoodsBase() {
        return goodsBase;
    }

    public void setGoodsBase(List<GoodsBaseInfoEntity> goodsBase) {
        this.goodsBase = goodsBase;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsGoShopCar() {
        return isGoShopCar;
    }

    public void setIsGoShopCar(int isGoShopCar) {
        this.isGoShopCar = isGoShopCar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Static accessor for the serialization constant; it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTempImg() {
        return tempImg;
    }

    public void setTempImg(String tempImg) {
        this.tempImg = tempImg;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getTempIntroduce() {
        return tempIntroduce;
    }

    public void setTempIntroduce(String tempIntroduce) {
        this.tempIntroduce = tempIntroduce;
    }

    public String getSimpleIntroduce() {
        return simpleIntroduce;
    }

    public void setSimpleIntroduce(String simpleIntroduce) {
        this.simpleIntroduce = simpleIntroduce;
    }

    public String getMoreIntroduce() {
        return moreIntroduce;
    }

    public void setMoreIntroduce(String moreIntroduce) {
        this.moreIntroduce = moreIntroduce;
    }

    public String getDetialAddress() {
        return detialAddress;
    }

    public void setDetialAddress(String detialAddress) {
        this.detialAddress = detialAddress;
    }

    /**
     * Returns the boxed Integer, which is null when the reply has no isBusiness, so compare with
     * equals or check for null before unboxing.
     */
    public Integer getIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(Integer isBusiness) {
        this.isBusiness = isBusiness;
    }

    public ShopPostageEntity getShopPostage() {
        return shopPostage;
    }

    public void setShopPostage(ShopPostageEntity shopPostage) {
        this.shopPostage = shopPostage;
    }

    public boolean isTempOpen() {
        return isTempOpen;
    }

    public void setTempOpen(boolean isTempOpen) {
        this.isTempOpen = isTempOpen;
    }

    public String getShopBaseType() {
        return shopBaseType;
    }

    public void setShopBaseType(String shopBaseType) {
        this.shopBaseType = shopBaseType;
    }

    public List<UserCouponEntity> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<UserCouponEntity> couponList) {
        this.couponList = couponList;
    }
}

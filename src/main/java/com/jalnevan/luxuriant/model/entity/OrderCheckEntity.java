/*
 * Shape of an order check payload: buy type, user id and IP, the user's coupons, an address and
 * the list of shop entries, each filled by Gson from JSON. It mirrors OrderEntity but lists
 * OrderShopHomeItemEntity rather than ShopHomeItemEntity, and it is not Serializable.
 */
package com.jalnevan.luxuriant.model.entity;

import com.jalnevan.luxuriant.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCheckEntity extends IdEntity {
    public int getShopBuyType() {
        return shopBuyType;
    }

    public void setShopBuyType(int shopBuyType) {
        this.shopBuyType = shopBuyType;
    }


    /**
     * Reads 0 when the key is missing from the JSON.
     */
    @Expose
    private int shopBuyType;
    @Expose
    private String userId;
    @Expose
    private String userIp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    @Expose
            @SerializedName("userCoupon")
    private List<UserCouponEntity> userCoupon;

    /**
     * JSON key is address; the accessors keep the m prefix as getmUserAddressEntity and
     * setmUserAddressEntity, unlike OrderEntity's getUserAddressEntity.
     */
    @Expose
    @SerializedName("address")
    private UserAddressEntity mUserAddressEntity;

    @Expose
    @SerializedName("shopBean")
    private List<OrderShopHomeItemEntity> shopBean;

    public List<UserCouponEntity> getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(List<UserCouponEntity> userCoupon) {
        this.userCoupon = userCoupon;
    }

    public UserAddressEntity getmUserAddressEntity() {
        return mUserAddressEntity;
    }

    public void setmUserAddressEntity(UserAddressEntity mUserAddressEntity) {
        this.mUserAddressEntity = mUserAddressEntity;
    }

    public List<OrderShopHomeItemEntity> getShopBean() {
        return shopBean;
    }

    public void setShopBean(List<OrderShopHomeItemEntity> shopBean) {
        this.shopBean = shopBean;
    }
}

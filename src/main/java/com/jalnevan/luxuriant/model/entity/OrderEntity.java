/*
 * Order payload for Gson holding user id and IP, shop entries, an address, a buy type and coupons.
 * It is Serializable, but Java serialization only succeeds if the ShopHomeItemEntity,
 * UserAddressEntity and UserCouponEntity objects it holds are Serializable too; otherwise
 * writeObject throws NotSerializableException.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable{
    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    @Expose
    private String userIp;

    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Expose
    @SerializedName("shopBean")
    private List<ShopHomeItemEntity> shopBean;

    public List<ShopHomeItemEntity> getShopBean() {
        return shopBean;
    }

    public void setShopBean(List<ShopHomeItemEntity> shopBean) {
        this.shopBean = shopBean;
    }

    public UserAddressEntity getUserAddressEntity() {
        return mUserAddressEntity;
    }

    public void setUserAddressEntity(UserAddressEntity userAddressEntity) {
        mUserAddressEntity = userAddressEntity;
    }

    @Expose
    @SerializedName("address")
    private UserAddressEntity mUserAddressEntity;

    /**
     * Bound to the key shopBuyType and starts at 0 when the key is absent.
     */
    @Expose
    @SerializedName("shopBuyType")
    private int shopBuyType;

    @Expose
    private List<UserCouponEntity> userCoupon;

    public List<UserCouponEntity> getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(List<UserCouponEntity> userCoupon) {
        this.userCoupon = userCoupon;
    }
}

/*
 * Detail record for a decoration order, parsed by Gson. It holds type and state codes, a money
 * string, descriptive text, the talent's name and image lists keyed sjt, sgt and xgt, the same
 * keys HouseEntity uses. Each accessor is a plain field read or write.
 */
package com.jalnevan.luxuriant.model.entity;

import com.jalnevan.luxuriant.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyDecortedOrderInfoEntity extends IdEntity {
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults to 0 when the JSON has no type key.
     */
    @Expose
    private int type;
    /**
     * Money is kept as a String, so any arithmetic needs the caller to parse it; no number format
     * is enforced here.
     */
    @Expose
    private String money;
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Expose
    private String description;
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Kept verbatim as text; no date parsing happens here.
     */
    @Expose
    private String createTime;
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The text form and the integer code of the order state both come from JSON; nothing here
     * keeps them in step, so setting one leaves the other unchanged.
     */
    @Expose
    private String orderStateStr;

    public String getOrderStateStr() {
        return orderStateStr;
    }

    public void setOrderStateStr(String orderStateStr) {
        this.orderStateStr = orderStateStr;
    }

    @Expose
    private int orderState;

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    @Expose
    private String houseAddress;


    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    @Expose
    private String talentsName;
    public String getTalentsName() {
        return talentsName;
    }

    public void setTalentsName(String talentsName) {
        this.talentsName = talentsName;
    }



    @Expose
    @SerializedName("xgt")
    private List<ImageEntity> xgt;
    public List<ImageEntity> getXgt() {
        return xgt;
    }

    public void setXgt(List<ImageEntity> xgt) {
        this.xgt = xgt;
    }



    @Expose
    @SerializedName("sjt")
    private List<ImageEntity> sjt;
    public List<ImageEntity> getSjt() {
        return sjt;
    }

    public void setSjt(List<ImageEntity> sjt) {
        this.sjt = sjt;
    }



    @Expose
    @SerializedName("sgt")
    private List<ImageEntity> sgt;
    public List<ImageEntity> getSgt() {
        return sgt;
    }

    public void setSgt(List<ImageEntity> sgt) {
        this.sgt = sgt;
    }
}

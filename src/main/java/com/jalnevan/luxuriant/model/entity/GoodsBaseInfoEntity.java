/*
 * Holds one goods line item for two stores at once: Gson reads and writes the @Expose fields from
 * JSON, while the xUtils annotations map the class to the local table tb_goods. The two mappings
 * only partly overlap, so some fields travel only in JSON, some only to the database, and the temp
 * prices carry no @Expose and are @Transient. Prices are boxed Doubles seeded with 0.0, so a fresh
 * instance reads zero rather than null until a setter or parsed JSON stores null. Implementing
 * Serializable lets whole instances pass through Java serialization.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * Description: 商品信息
 */
@Table(name = "tb_goods")
public class GoodsBaseInfoEntity implements Serializable {
    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public Double getAdminPrice() {
        return adminPrice;
    }

    public void setAdminPrice(Double adminPrice) {
        this.adminPrice = adminPrice;
    }

    @Expose
    @SerializedName("proId")
    private String proId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Id
    private int id;

    /**
     * One value under two names: JSON key goodsId, database column goodId; renaming either side
     * means keeping the other annotation as it is.
     */
    @Expose
    @Column(column = "goodId")
    @SerializedName("goodsId")
    private String goodsId;

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Starts at 1, is stored in the database and is never exposed to JSON; Gson builds instances
     * through the no-argument constructor, so objects parsed from JSON also start at 1.
     */
    @Column(column = "isCheck")
    private int isCheck=1;

    /**
     * Stored per row but not exposed, so parsed JSON leaves it null until code sets it.
     */
    @Column(column = "userId")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Expose
    @Column(column = "count")
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("shopId")
    private String shopId;
    @Expose
    private String shopsId;

    @Expose
    private String goodsName;
    @Expose
    @Transient
    private String goodsImg;
    @Expose
    @Column(column = "sellCount")
    private String sellCount;
    @Expose
    private String goodsImgUrl;
    @Expose
    @Transient
    private String simpleIntroduce;
    @Expose
    private Integer state;

    @Expose
    @SerializedName("goodsClass")
    private String goodsClass;

    /**
     * The 0.0 seeds mean getAdminPrice, getOldPrice and getNowPrice return a non-null Double for
     * new objects and for JSON that lacks the key.
     */
    @Expose
    @SerializedName("adminPrice")
    private Double adminPrice=0.0;

    @Expose
    @SerializedName("oldPrice")
    private Double oldPrice=0.0;

    @Expose
    @SerializedName("nowPrice")
    private Double nowPrice=0.0;

    @Transient
    private Double oldTempPrice=0.0;
    @Transient
    private Double adminTempPrice=0.0;
    @Transient
    private Double nowTempPrice=0.0;


    /**
     * Travels in JSON as isChange; its accessors are isChange() and setChange(), so bean-style
     * tools see a property named change.
     */
    @Expose
    @SerializedName("isChange")
    private boolean isChange=false;

    /**
     * Field name and JSON key differ: Gson fills newSellPrice from newChangePrice and writes it
     * back under that key.
     */
    @Expose
    @SerializedName("newChangePrice")
    private Double newSellPrice=0.0;

    public Double getNewSellPrice() {
        return newSellPrice;
    }

    public void setNewSellPrice(Double newSellPrice) {
        this.newSellPrice = newSellPrice;
    }



    public Double getOldTempPrice() {
        return oldTempPrice;
    }

    public void setOldTempPrice(Double oldTempPrice) {
        this.oldTempPrice = oldTempPrice;
    }
    public Double getNowTempPrice() {
        return nowTempPrice;
    }

    public void setNowTempPrice(Double nowTempPrice) {
        this.nowTempPrice = nowTempPrice;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public Double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(Double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public String getGoodsClass() {
        return goodsClass;
    }

    public void setGoodsClass(String goodsClass) {
        this.goodsClass = goodsClass;
    }

    @Expose
    private String icon;
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getShopsId() {
        return shopsId;
    }

    public void setShopsId(String shopsId) {
        this.shopsId = shopsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getSimpleIntroduce() {
        return simpleIntroduce;
    }

    public void setSimpleIntroduce(String simpleIntroduce) {
        this.simpleIntroduce = simpleIntroduce;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public Double getAdminTempPrice() {
        return adminTempPrice;
    }

    public void setAdminTempPrice(Double adminTempPrice) {
        this.adminTempPrice = adminTempPrice;
    }
}

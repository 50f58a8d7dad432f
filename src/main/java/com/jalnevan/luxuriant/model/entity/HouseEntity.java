/*
 * Carries a house record parsed from JSON by Gson: descriptive text fields, three TalentInfoEntity
 * roles, three image lists and several integer state fields. Nothing is computed here; each
 * accessor returns or replaces its field directly, so nulls and unset numbers pass through
 * unchanged. Int fields read 0 when the JSON omits them, while String, object and list fields stay
 * null, so callers must null-check before iterating sjt, sgt or xgt.
 */
package com.jalnevan.luxuriant.model.entity;

import com.jalnevan.luxuriant.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 房子
 */
public class HouseEntity extends IdEntity {

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    @Expose
    private String bgImg;


    @Expose
    private String model;
    @Expose
    private String address;
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    @Expose
    private String area;
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }


    @Expose
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    /**
     * Start and end times are kept as raw strings; no parsing or ordering check between them
     * happens here.
     */
    @Expose
    private String startTime;
    @Expose
    private String endTime;
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    @Expose
    private String areaSize;

    public String getAreaSize() {
        return areaSize;
    }

    public void setAreaSize(String areaSize) {
        this.areaSize = areaSize;
    }

    /**
     * With Gson's default naming the JSON key is the field name as written, HouseType with a
     * capital H, while the accessors are getHouseType and setHouseType.
     */
    @Expose
    private String HouseType;

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String houseType) {
        HouseType = houseType;
    }


    @Expose
    private String houseStyle;

    public String getHouseStyle() {
        return houseStyle;
    }

    public void setHouseStyle(String houseStyle) {
        this.houseStyle = houseStyle;
    }
    /**
     * The field is named design but Gson reads it from the key desgin; it is the annotation's
     * spelling, not the field name, that has to match the JSON.
     */
    @Expose
    @SerializedName("desgin")
    private TalentInfoEntity design;
    @Expose
    @SerializedName("project")
    private TalentInfoEntity project;
    @Expose
    @SerializedName("quality")
    private TalentInfoEntity quality;

    public TalentInfoEntity getDesign() {
        return design;
    }

    public void setDesign(TalentInfoEntity design) {
        this.design = design;
    }

    public TalentInfoEntity getProject() {
        return project;
    }

    public void setProject(TalentInfoEntity project) {
        this.project = project;
    }

    public TalentInfoEntity getQuality() {
        return quality;
    }

    public void setQuality(TalentInfoEntity quality) {
        this.quality = quality;
    }
    /**
     * Each list is bound to its own JSON key; MyDecortedOrderInfoEntity uses the same three keys
     * and element type, so both classes parse image lists alike.
     */
    @Expose
    @SerializedName("sjt")
    private List<ImageEntity> sjt;
    @Expose
    @SerializedName("sgt")
    private List<ImageEntity> sgt;
    @Expose
    @SerializedName("xgt")
    private List<ImageEntity> xgt;

    public List<ImageEntity> getSjt() {
        return sjt;
    }

    public void setSjt(List<ImageEntity> sjt) {
        this.sjt = sjt;
    }

    public List<ImageEntity> getSgt() {
        return sgt;
    }

    public void setSgt(List<ImageEntity> sgt) {
        this.sgt = sgt;
    }

    public List<ImageEntity> getXgt() {
        return xgt;
    }

    public void setXgt(List<ImageEntity> xgt) {
        this.xgt = xgt;
    }
    @Expose
    private String userName;
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * Separate ints for the design, execution and quality stages and for the house as a whole;
     * nothing in this class ties them to the state field or to the TalentInfoEntity objects.
     */
    @Expose
    private int designState;
    @Expose
    private int executionState;
    @Expose
    private int qualityState;
    @Expose
    private int houseState;

    public int getDesignState() {
        return designState;
    }

    public void setDesignState(int designState) {
        this.designState = designState;
    }

    public int getExecutionState() {
        return executionState;
    }

    public void setExecutionState(int executionState) {
        this.executionState = executionState;
    }

    public int getQualityState() {
        return qualityState;
    }

    public void setQualityState(int qualityState) {
        this.qualityState = qualityState;
    }

    public int getHouseState() {
        return houseState;
    }

    public void setHouseState(int houseState) {
        this.houseState = houseState;
    }
}

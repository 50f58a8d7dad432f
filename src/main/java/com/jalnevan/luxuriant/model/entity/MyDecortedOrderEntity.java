/*
 * Groups one decoration order's detail object, a free-text content string and its Flow entries, as
 * parsed by Gson.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyDecortedOrderEntity {
    public MyDecortedOrderInfoEntity getOrder() {
        return order;
    }

    public void setOrder(MyDecortedOrderInfoEntity order) {
        this.order = order;
    }

    @Expose
    @SerializedName("order")
    private MyDecortedOrderInfoEntity order;

    @Expose
    private String content;
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    /**
     * The JSON key is Flow with a capital F; the list stays null when the key is absent.
     */
    @Expose
    @SerializedName("Flow")
    private List<MyDecortedOrderFlowEntity> Flow;

    public List<MyDecortedOrderFlowEntity> getFlow() {
        return Flow;
    }

    public void setFlow(List<MyDecortedOrderFlowEntity> flow) {
        Flow = flow;
    }
}

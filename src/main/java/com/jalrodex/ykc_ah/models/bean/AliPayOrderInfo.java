/*
 * Serializable holder for two strings, a flow id and an order info payload, each with a getter and
 * setter and null until set.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class AliPayOrderInfo implements Serializable {
    private String flowId;
    private String orderInfo;

    public String getFlowId() {
        return flowId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}

/*
 * Read-only serializable invoice entry. It holds the order id, apply date, title and company, a
 * status with its display label, amount and remark, delivery contact fields, express company and
 * number, and the charge records it covers. All scalar values are Strings with getters only.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceBean implements Serializable {
    private String orderId;
    private String applyDate;
    private String title;
    private String companyName;
    /**
     * status and statusLabel are stored separately; neither getter derives one from the other.
     */
    private String status;
    private String statusLabel;
    private String amount;
    private String remark;
    private String recipient;
    private String phone;
    private String address;
    private String expressCo;
    private String expressNo;
    /**
     * ChargeRecordBean summaries, null if absent; getOrderList returns this same list rather than
     * a copy.
     */
    private ArrayList<ChargeRecordBean> orderList;

    public String getOrderId() {
        return orderId;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getExpressCo() {
        return expressCo;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public ArrayList<ChargeRecordBean> getOrderList() {
        return orderList;
    }
}

/*
 * Read-only serializable invoice request with uid, user name, address, phone, title, price and
 * order id, all Strings. Only getters exist, so the values stay null unless reflection or
 * deserialization sets them.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class Invoice implements Serializable {
    private String uid;
    private String userName;
    private String address;
    private String phone;
    private String title;
    private String price;
    private String orderId;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderId() {
        return orderId;
    }
}

/*
 * Read-only serializable invoice header: two title strings, tax registry number, bank name,
 * account number, registered address and phone. There are no setters or constructors, so every
 * field stays null unless reflection or deserialization assigns it.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class InvoiceSettings implements Serializable {
    private String title;
    private String title1;
    private String taxregistryNumber;
    private String bankName;
    private String accountNumber;
    private String registAddress;
    private String phone;

    public String getTitle() {
        return title;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTaxregistryNumber() {
        return taxregistryNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getRegistAddress() {
        return registAddress;
    }

    public String getPhone() {
        return phone;
    }
}

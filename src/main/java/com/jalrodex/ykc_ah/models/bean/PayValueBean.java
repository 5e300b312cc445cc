/*
 * Read-only pair of chargeAmount and chargeDiscount strings; the class neither computes anything
 * from them nor assigns them.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class PayValueBean implements Serializable {
    private String chargeAmount;
    private String chargeDiscount;

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getChargeDiscount() {
        return chargeDiscount;
    }
}

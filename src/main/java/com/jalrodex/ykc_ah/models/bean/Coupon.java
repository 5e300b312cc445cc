/*
 * Read-only coupon record of use type, start and end dates, fee, use limit and status, all
 * Strings; nothing in the class assigns them, so callers parse dates and amounts.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class Coupon implements Serializable {
    private String usetype;
    private String startdate;
    private String enddate;
    private String usefee;
    private String uselimit;
    private String status;

    public String getUsetype() {
        return usetype;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getUsefee() {
        return usefee;
    }

    public String getUselimit() {
        return uselimit;
    }

    public String getStatus() {
        return status;
    }
}

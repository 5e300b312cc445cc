/*
 * Read-only serializable time-of-day price band holding start and end times, price and service
 * price as Strings, with no setter or constructor assigning them.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class PricePeriodBean implements Serializable {
    private String startTime;
    private String endTime;
    private String price;
    private String servicePrice;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPrice() {
        return price;
    }

    public String getServicePrice() {
        return servicePrice;
    }
}

/*
 * Read-only serializable detail view of one charging trade. Beyond the summary data it adds the
 * pile number, start and end times, a formatted duration, price and discount amounts, parking
 * charges and per-period price rows. All scalars are Strings and nothing in the class assigns
 * them, so they stay null unless reflection or deserialization sets them.
 */
package com.jalrodex.ykc_ah.models.bean;

import com.jalrodex.ykc_ah.new_beans.NewPricePeriodBean;
import java.io.Serializable;
import java.util.ArrayList;

public class ChargeRecordDetailsBean implements Serializable {
    private String tradeNo;
    private String pileNumber;
    private String stationName;
    private String startTime;
    private String endTime;
    private String deductionTime;
    private String fmtChargedTime;
    private String chargedPower;
    private String chargedPrice;
    private String consume;
    private String discount;
    private String preferentialAmount;
    private String orderTotalAmount;
    /**
     * parkedPrice and parkingPrice are distinct fields; each has its own getter, and neither is
     * derived from the other.
     */
    private String parkedPrice;
    private String parkingPrice;
    /**
     * Rows of NewPricePeriodBean, null when absent, so check before iterating; getRecordPrices
     * returns this same list instance, so changes made through it affect this bean.
     */
    private ArrayList<NewPricePeriodBean> recordPrices;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPileNumber() {
        return pileNumber;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDeductionTime() {
        return deductionTime;
    }

    public String getFmtChargedTime() {
        return fmtChargedTime;
    }

    public String getChargedPower() {
        return chargedPower;
    }

    public String getChargedPrice() {
        return chargedPrice;
    }

    public String getConsume() {
        return consume;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPreferentialAmount() {
        return preferentialAmount;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public String getParkedPrice() {
        return parkedPrice;
    }

    public String getParkingPrice() {
        return parkingPrice;
    }

    public ArrayList<NewPricePeriodBean> getRecordPrices() {
        return recordPrices;
    }
}

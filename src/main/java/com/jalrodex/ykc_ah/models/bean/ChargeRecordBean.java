/*
 * Read-only serializable summary of one charging trade: identifiers, status, time and duration
 * strings, charged power, consumption and station names. Every value is a String, so callers parse
 * numbers themselves. Since no setter or constructor exists, only reflection or deserialization
 * fills the fields.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class ChargeRecordBean implements Serializable {
    private String id;
    private String tradeNo;
    private String tradeSeq;
    private String tradeStatus;
    private String chargeTime;
    private String chargedTime;
    private String chargedHour;
    private String chargedMinute;
    private String chargedPower;
    private String consume;
    /**
     * sName and stationName are separate fields with separate getters; getsName is the accessor
     * for sName.
     */
    private String sName;
    private String stationName;

    public String getId() {
        return id;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTradeSeq() {
        return tradeSeq;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public String getChargedTime() {
        return chargedTime;
    }

    public String getChargedHour() {
        return chargedHour;
    }

    public String getChargedMinute() {
        return chargedMinute;
    }

    public String getChargedPower() {
        return chargedPower;
    }

    public String getConsume() {
        return consume;
    }

    public String getsName() {
        return sName;
    }

    public String getStationName() {
        return stationName;
    }
}

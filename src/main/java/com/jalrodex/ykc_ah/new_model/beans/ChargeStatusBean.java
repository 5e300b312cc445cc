/*
 * Holds one charging record as reported by the server: pile identity, amounts charged, electrical
 * readings, progress and status, all as strings. It is not a BaseBean itself but is nested inside
 * GetChargeRecordStatusBean for a single record and GetRecordsBean for a list. No field is parsed
 * or checked here, so turning values into numbers or times is up to the code that reads them.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class
 * structure. Adding, removing or retyping a field changes it, and data serialized under the old
 * shape then fails to read back.
 */
public class ChargeStatusBean implements Serializable{
    /**
     * Static, so it is not part of the serialized state.
     */
    private final static String TAG = "ChargeStatusBean";

    private String pileNumber;//充电桩编号
    private String chargedPower;//已充电量
    private String chargedTime;//充电时长
    private String chargedPrice;//已交金额
    private String serverPrice;//服务费
    private String pileA;//电流
    private String pileV;//电压
    /**
     * tradeStatus, endFlag and pileStatus are free-form strings; this class defines no allowed
     * values for them.
     */
    private String tradeStatus;
    private String endFlag;
    private String failReason;//异常原因说明
    private String chargingSource;//充电方式
    /**
     * Kept separately from chargedTime. Nothing in this class keeps the hour, minute and total
     * duration fields consistent with one another, so each holds whatever was set into it.
     */
    private String chargedMinute;
    private String chargedHour;
    private String usefull;
    private String id;
    private String soc;
    private String tradeSeq;
    private String pileType;
    /**
     * Like the charged duration fields, leftTime, leftHour and leftMinute are independent strings
     * with no link enforced here.
     */
    private String leftTime;
    private String pileStatus;
    private String batteryTemperature;
    private String startTime;
    private String leftHour;
    private String leftMinute;

    /**
     * Every accessor below is a direct read or write. Getters return null for anything never set,
     * and setters overwrite without validation, so an empty or malformed string passes through
     * unchanged.
     */
    public String getLeftMinute() {
        return leftMinute;
    }

    public void setLeftMinute(String leftMinute) {
        this.leftMinute = leftMinute;
    }

    public String getLeftHour() {
        return leftHour;
    }

    public void setLeftHour(String leftHour) {
        this.leftHour = leftHour;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(String batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public String getPileStatus() {
        return pileStatus;
    }

    public void setPileStatus(String pileStatus) {
        this.pileStatus = pileStatus;
    }

    public String getPileType() {
        return pileType;
    }

    public void setPileType(String pileType) {
        this.pileType = pileType;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public String getSoc() {
        return soc;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public String getPileNumber() {
        return pileNumber;
    }

    public void setPileNumber(String pileNumber) {
        this.pileNumber = pileNumber;
    }

    public String getChargedPower() {
        return chargedPower;
    }

    public void setChargedPower(String chargedPower) {
        this.chargedPower = chargedPower;
    }

    public String getChargedTime() {
        return chargedTime;
    }

    public void setChargedTime(String chargedTime) {
        this.chargedTime = chargedTime;
    }

    public String getChargedPrice() {
        return chargedPrice;
    }

    public void setChargedPrice(String chargedPrice) {
        this.chargedPrice = chargedPrice;
    }

    public String getServerPrice() {
        return serverPrice;
    }

    public void setServerPrice(String serverPrice) {
        this.serverPrice = serverPrice;
    }

    public String getPileA() {
        return pileA;
    }

    public void setPileA(String pileA) {
        this.pileA = pileA;
    }

    public String getPileV() {
        return pileV;
    }

    public void setPileV(String pileV) {
        this.pileV = pileV;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getEndFlag() {
        return endFlag;
    }

    public void setEndFlag(String endFlag) {
        this.endFlag = endFlag;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getChargingSource() {
        return chargingSource;
    }

    public void setChargingSource(String chargingSource) {
        this.chargingSource = chargingSource;
    }

    public String getChargedMinute() {
        return chargedMinute;
    }

    public void setChargedMinute(String chargedMinute) {
        this.chargedMinute = chargedMinute;
    }

    public String getChargedHour() {
        return chargedHour;
    }

    public void setChargedHour(String chargedHour) {
        this.chargedHour = chargedHour;
    }

    public String getUsefull() {
        return usefull;
    }

    public void setUsefull(String usefull) {
        this.usefull = usefull;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTradeSeq() {
        return tradeSeq;
    }

    public void setTradeSeq(String tradeSeq) {
        this.tradeSeq = tradeSeq;
    }
}

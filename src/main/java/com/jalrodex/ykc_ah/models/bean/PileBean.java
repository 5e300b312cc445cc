/*
 * Read-only serializable snapshot of one pile. It holds number, name, type, status and label, soc,
 * remaining and charged times, price, pileKw, lock flags, address, parking number, pileV, pileA
 * and a logo image. Every value is a String, flags included, so callers compare text rather than
 * booleans, and nothing in the class assigns them.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class PileBean implements Serializable {
    private String pileNumber;
    private String pileName;
    private String pileType;
    /**
     * pileStatus and statusLabel are kept separately, each with its own getter.
     */
    private String pileStatus;
    private String statusLabel;
    private String soc;
    private String leftTime;
    private String chargedTime;
    private String price;
    private String pileKw;
    /**
     * isLock and isNeedDownLock are Strings, not booleans; their getters return them unchanged, or
     * null if never set.
     */
    private String isLock;
    private String isNeedDownLock;
    private String address;
    private String parkingNumber;
    private String pileV;
    private String pileA;
    private String appLogoWhiteImg;

    public String getPileNumber() {
        return pileNumber;
    }

    public String getPileName() {
        return pileName;
    }

    public String getPileType() {
        return pileType;
    }

    public String getPileStatus() {
        return pileStatus;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public String getSoc() {
        return soc;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public String getChargedTime() {
        return chargedTime;
    }

    public String getPrice() {
        return price;
    }

    public String getPileKw() {
        return pileKw;
    }

    public String getIsLock() {
        return isLock;
    }

    public String getIsNeedDownLock() {
        return isNeedDownLock;
    }

    public String getAddress() {
        return address;
    }

    public String getParkingNumber() {
        return parkingNumber;
    }

    public String getPileV() {
        return pileV;
    }

    public String getPileA() {
        return pileA;
    }

    public String getAppLogoWhiteImg() {
        return appLogoWhiteImg;
    }
}

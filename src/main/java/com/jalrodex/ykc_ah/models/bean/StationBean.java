/*
 * Read-only serializable station record. It holds id, sName, address and coordinates, type and
 * status, area and city codes, logo images, and counts of alternative and direct piles, including
 * free ones. It also carries original and discount prices, a price mode label, parking and service
 * notes, pile types, working time, discount, pile pictures and price periods. No setter or
 * constructor assigns anything, so values appear only through reflection or deserialization.
 */
package com.jalrodex.ykc_ah.models.bean;

import com.jalrodex.ykc_ah.new_beans.PricePeriodBean;
import java.io.Serializable;
import java.util.ArrayList;

public class StationBean implements Serializable {
    private String id;
    private String sName;
    private String address;
    /**
     * Coordinates are Strings, null when unset; parse them first, for example
     * Double.parseDouble("31.8"), before any numeric use.
     */
    private String longitude;
    private String latitude;
    private String type;
    private String stationStatus;
    private String areaCode;
    private String cityCode;
    private String appLogoImg;
    private String appLogoWhiteImg;
    /**
     * The four counts are Strings: joining alternativeCount "3" and directCount "2" with + gives
     * "32" unless both are first parsed to ints, which gives 5.
     */
    private String alternativeCount;
    private String directCount;
    private String freeAlternativeCount;
    private String freeDirectCount;
    private String originalPrice;
    private String discountPrice;
    private String priceModeLabel;
    private String parkRemark;
    private String serviceObject;
    private String pileTypes;
    private String workTime;
    private String discount;
    /**
     * pilePics and pricePeriods are returned as the stored lists, so edits through the getters
     * change this bean; both are null if absent.
     */
    private ArrayList<String> pilePics;
    private ArrayList<PricePeriodBean> pricePeriods;

    public String getId() {
        return id;
    }

    public String getsName() {
        return sName;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getType() {
        return type;
    }

    public String getStationStatus() {
        return stationStatus;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAppLogoImg() {
        return appLogoImg;
    }

    public String getAppLogoWhiteImg() {
        return appLogoWhiteImg;
    }

    public String getAlternativeCount() {
        return alternativeCount;
    }

    public String getDirectCount() {
        return directCount;
    }

    public String getFreeAlternativeCount() {
        return freeAlternativeCount;
    }

    public String getFreeDirectCount() {
        return freeDirectCount;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getPriceModeLabel() {
        return priceModeLabel;
    }

    public String getParkRemark() {
        return parkRemark;
    }

    public String getServiceObject() {
        return serviceObject;
    }

    public String getPileTypes() {
        return pileTypes;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getDiscount() {
        return discount;
    }

    public ArrayList<String> getPilePics() {
        return pilePics;
    }

    public ArrayList<PricePeriodBean> getPricePeriods() {
        return pricePeriods;
    }
}

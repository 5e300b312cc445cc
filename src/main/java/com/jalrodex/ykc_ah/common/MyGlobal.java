/*
 * Keeps process-wide static state that other classes read and write directly: cached ad data, pile
 * power types, cities and labels, refresh intervals, message flags and a shared station filter.
 * Most values live only in memory, but the device id is also persisted under the key "device_id"
 * through MyApplication. getDeviceId loads it lazily from storage, and setDeviceId writes both the
 * cache and the storage. getCarStatus works out a binding state from the current user in
 * Finals.user.
 */
package com.jalrodex.ykc_ah.common;

import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.new_beans.LabelBean;
import com.jalrodex.ykc_ah.new_beans.NewCityBean;
import com.jalrodex.ykc_ah.new_beans.PileKwBean;
import com.jalrodex.ykc_ah.new_model.beans.AdBean;
import com.jalrodex.ykc_ah.new_model.beans.GetAdBean;
import com.jalrodex.ykc_ah.new_model.beans.StationFilterBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

/**
 * 全局.
 * <p>
 * e.g. labels, cities etc.
 *
 */
public class MyGlobal {

    private static final String TAG = "Globals";
    private static GetAdBean sAds;//广告
    private static AdBean chargeAd;//扫码充电界面弹窗

    /**
     * 设备编号
     */
    private static String sDeviceId;
    /**
     * 是否刚刚开启GPS
     */
    private static boolean sIsGpsOpendJust = false;


    /**
     * These lists stay null until their setters run. The getters hand back the stored reference
     * itself, so every caller shares and can change the same list.
     */
    private static ArrayList<PileKwBean> pileKws;//快充，直流，交流
    private static ArrayList<NewCityBean> cities;//城市
    private static ArrayList<LabelBean> labelDict;//标签

    /**
     * 充电状态查询间隔
     */
    public static int sChargeRefreshInterval = 30 * 1000;
    /**
     * 充电中刷新的周期
     */
    public static int sChargingRefresh = 20 * 1000;
    /**
     * 锁车时间
     */
    public static String sLockUpTime = "5";






    /**
     * 是否是从其他activity中回退了
     */
    public static boolean sIsResume = false;
    /**
     * 是否来了游客消息
     */
    public static boolean sHasNewMessage0 = false;
    /**
     * 是否来了车主消息
     */
    public static boolean sHasNewMessage1 = false;
    /**
     * 是否来了活动消息
     */
    public static boolean sHasNewMessage2 = false;
    /**
     * 是否是更新新版本link显示红点
     */
    public static boolean sHasNewMessage3 = false;
    /**
     * 同城活动
     */
    public static boolean sHasNewMessage4 = false;

    /**
     * 是否在切换用户
     */
    public static boolean sIsSwitchUserType = false;

    //切换城市时的提示, 氢气专用
    public static boolean hasCityUpdteTip = false;

    public static boolean needShowChargingStatus = true;

    /**
     * A single instance is created when the class loads, so it is not null unless some code
     * reassigns it.
     */
    public static StationFilterBean sFilter = new StationFilterBean();

    public static GetAdBean getAds() {
        return sAds;
    }

    /*
    设置广告
     */
    public static void setAds(GetAdBean ads) {
        sAds = ads;
    }


    /*
    获取手机id
     */
    public static String getDeviceId() {
        // When the cached id is empty, the getter reads storage again. If storage holds nothing
        // either, the default empty string is cached, so the next call reads storage once more.
        if (Util.isStringEmpty(sDeviceId)) {
            sDeviceId = MyApplication.getInstance().readString("device_id", "");
        }
        return sDeviceId;
    }

    public static void setDeviceId(String deviceId) {
        // The cache is updated before the value is persisted, so later getDeviceId calls skip the
        // storage read.
        sDeviceId = deviceId;
        MyApplication.getInstance().saveString("device_id", deviceId);
    }

    public static AdBean getChargeAd() {
        return chargeAd;
    }

    public static void setChargeAd(AdBean chargeAd) {
        MyGlobal.chargeAd = chargeAd;
    }

    public static ArrayList<PileKwBean> getPileKws() {
        return pileKws;
    }

    public static void setPileKws(ArrayList<PileKwBean> pileKws) {
        MyGlobal.pileKws = pileKws;
    }

    public static ArrayList<NewCityBean> getCities() {
        return cities;
    }

    public static void setCities(ArrayList<NewCityBean> cities) {
        MyGlobal.cities = cities;
    }

    public static ArrayList<LabelBean> getLabelDict() {
        return labelDict;
    }

    /**
     * 标签
     *
     * @param labelDict
     */
    public static void setLabelDict(ArrayList<LabelBean> labelDict) {
        MyGlobal.labelDict = labelDict;
    }


    /**
     * 获取绑定的状态
     */
    public static CAR_STATUS getCarStatus() {
        CAR_STATUS carStats;

        // With no user set, the status falls back to NONE_BIND.
        User user = Finals.user;
        if (user == null) {
            carStats = CAR_STATUS.NONE_BIND;
        } else {
            String boundStatus = user.getBoundStatus();
            // A bound status of "3" gives ALL_BIND whatever the plate number is. For any other
            // status the plate decides: a non-empty plate gives PLATE_BIND, and an empty one gives
            // NONE_BIND.
            if ("3".equals(boundStatus)) {
                carStats = CAR_STATUS.ALL_BIND;
            } else {
                String plateNum = user.getPlateNum();
                carStats = Util.isStringEmpty(plateNum) ? CAR_STATUS.NONE_BIND : CAR_STATUS.PLATE_BIND;
            }
        }

        return carStats;
    }
}

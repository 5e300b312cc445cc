/*
 * Extends BaseBean with six independent lists of AdBean, one per named slot. Each list is stored
 * and returned as the same instance, so changes a caller makes to a returned list show up in the
 * bean. Any slot that was never set is null rather than empty.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;

import java.util.ArrayList;

public class GetAdBean extends BaseBean {
    private final static String TAG = "GetAdBean";
    /**
     * Null and an empty list are different states, so readers of these getters need to check for
     * null before iterating.
     */
    private ArrayList<AdBean> homePage;
    private ArrayList<AdBean> charging;
    private ArrayList<AdBean> games;
    private ArrayList<AdBean> loading;
    private ArrayList<AdBean> charge;
    private ArrayList<AdBean> marquee;

    public ArrayList<AdBean> getMarquee() {
        return marquee;
    }

    public void setMarquee(ArrayList<AdBean> marquee) {
        this.marquee = marquee;
    }

    public ArrayList<AdBean> getCharging() {
        return charging;
    }

    public void setCharging(ArrayList<AdBean> charging) {
        this.charging = charging;
    }

    public ArrayList<AdBean> getGames() {
        return games;
    }

    public void setGames(ArrayList<AdBean> games) {
        this.games = games;
    }

    public ArrayList<AdBean> getLoading() {
        return loading;
    }

    public void setLoading(ArrayList<AdBean> loading) {
        this.loading = loading;
    }

    public ArrayList<AdBean> getHomePage() {
        return homePage;
    }

    public void setHomePage(ArrayList<AdBean> homePage) {
        this.homePage = homePage;
    }

    public ArrayList<AdBean> getCharge() {
        return charge;
    }

    public void setCharge(ArrayList<AdBean> charge) {
        this.charge = charge;
    }


}

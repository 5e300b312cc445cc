/*
 * Area1 subtype adding a settable cityId; equality and the display name come from Area1.
 */
package cn.qqtheme.framework.entity;

/**
 * 三级联动pojo：区下的充电站
 */
public class Station extends Area1 {
    private String cityId;

    public Station() {
    }

    public Station(String areaName) {
        super(areaName);
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}

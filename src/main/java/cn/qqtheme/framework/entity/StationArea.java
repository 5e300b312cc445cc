/*
 * Middle level of a three-level linkage tree: an area record holding its Station children and its
 * parent's id, with the children exposed as the linkage's third level.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动pojo：城-区
 */
@SuppressWarnings("unused")
public class StationArea extends Area1 implements LinkageSecond<Station> {
    /**
     * Starts empty rather than null, so size checks need no null guard; getThirds returns this
     * same list.
     */
    private List<Station> counties = new ArrayList<>();
    /**
     * Filled in by the address picker's provider with the parent StationCity's area id.
     */
    private String stationCityId;
    public StationArea() {
    }

    public StationArea(String areaName) {
        super(areaName);
    }

    public StationArea(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public String getStationCityId() {
        return stationCityId;
    }

    public void setStationCityId(String stationCityId) {
        this.stationCityId = stationCityId;
    }

    public List<Station> getCounties() {
        return counties;
    }

    public void setCounties(List<Station> counties) {
        this.counties = counties;
    }

    @Override
    public List<Station> getThirds() {
        return counties;
    }
}

/*
 * Top level of the three-level linkage: an area record holding its StationArea children, which
 * getSeconds exposes as the linkage's second level.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动pojo：省-城
 */
@SuppressWarnings("unused")
public class StationCity extends Area1 implements LinkageFirst<StationArea> {
    /**
     * Starts as an empty list, so an item with no children yields an empty second level instead of
     * null.
     */
    private List<StationArea> cities = new ArrayList<>();

    public StationCity() {
    }

    public StationCity(String areaName) {
        super(areaName);
    }

    public StationCity(String areaId, String areaName) {
        super(areaId, areaName);
    }

    /**
     * @return 获取城
     */
    public List<StationArea> getCities() {
        return cities;
    }

    /**
     * 设置城
     *
     * @param cities 市
     */
    public void setCities(List<StationArea> cities) {
        this.cities = cities;
    }

    @Override
    public List<StationArea> getSeconds() {
        return cities;
    }
}

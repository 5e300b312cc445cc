/*
 * Base entity pairing an id with a display name. Equality prefers the ids when both sides have one
 * and otherwise falls back to the names, and toString yields the name.
 */
package cn.qqtheme.framework.entity;

/**
 * 地区实体基类：编号与名称（StationCity、StationArea、Station 的父类）
 */
public class Area1 {
    private String areaId;
    private String areaName;

    public Area1() {
    }

    public Area1(String areaName) {
        this.areaName = areaName;
    }

    public Area1(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Area1)) {
            return false;
        }
        Area1 other = (Area1) o;
        // Ids decide only when both sides have one, so ids "1" and "2" are unequal even with equal
        // names; otherwise the names decide.
        if (areaId != null && other.areaId != null) {
            return areaId.equals(other.areaId);
        }
        return areaName != null && areaName.equals(other.areaName);
    }

    @Override
    public int hashCode() {
        // equals 可按编号或名称匹配，故只能使用常量哈希值以保持一致
        return 0;
    }

    @Override
    public String toString() {
        return areaName;
    }
}

/*
 * Read-only area code and name pair; nothing in the class assigns either field.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class AreaBean implements Serializable {
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}

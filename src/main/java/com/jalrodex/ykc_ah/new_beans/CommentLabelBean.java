/*
 * Serializable bean that pairs a station comment label with its count; the count is a String, so
 * it must be parsed before any arithmetic.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class CommentLabelBean  implements Serializable{

    /**
     * labelCount : 3
     * stationLabel : 设备老化
     */

    private String labelCount;
    private String stationLabel;

    public String getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(String labelCount) {
        this.labelCount = labelCount;
    }

    public String getStationLabel() {
        return stationLabel;
    }

    public void setStationLabel(String stationLabel) {
        this.stationLabel = stationLabel;
    }

}

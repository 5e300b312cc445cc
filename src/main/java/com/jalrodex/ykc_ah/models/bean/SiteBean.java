/*
 * Serializable page of Site entries with a total count; it exposes setters only, and totalNumber
 * starts at 0.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SiteBean implements Serializable {
    private ArrayList<Site> branches;
    private int totalNumber;

    public void setBranches(ArrayList<Site> branches) {
        this.branches = branches;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
}

/*
 * Mutable serializable page of Stream entries with a total count; total starts at 0, and flows is
 * null until setFlows is called.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StreamBean implements Serializable {
    private ArrayList<Stream> flows;
    private int total;

    public ArrayList<Stream> getFlows() {
        return flows;
    }

    public void setFlows(ArrayList<Stream> flows) {
        this.flows = flows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

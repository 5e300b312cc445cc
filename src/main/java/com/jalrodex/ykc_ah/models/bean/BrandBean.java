/*
 * Mutable serializable record of a brand's code name, display name, url and a sort key, each with
 * a getter and setter.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class BrandBean implements Serializable {
    /**
     * Defaults to an empty string rather than null, so getSortKey returns non-null until a caller
     * passes null to setSortKey.
     */
    private String sortKey = "";
    private String bandCodeName;
    private String brandName;
    private String url;

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getBandCodeName() {
        return bandCodeName;
    }

    public void setBandCodeName(String bandCodeName) {
        this.bandCodeName = bandCodeName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

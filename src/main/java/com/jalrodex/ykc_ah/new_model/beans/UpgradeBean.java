/*
 * Response bean for the upgrade check, exposing a download URL and a String named force through
 * getters only.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;

public class UpgradeBean extends BaseBean {
    private String appUrl;
    private String force;

    public String getAppUrl() {
        return appUrl;
    }

    public String getForce() {
        return force;
    }
}

/*
 * BaseBean subtype exposing a String-to-String menus map, returned as stored.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;
import java.util.HashMap;

public class GetPermissionBean extends BaseBean {
    private HashMap<String, String> menus;

    public HashMap<String, String> getMenus() {
        return menus;
    }
}

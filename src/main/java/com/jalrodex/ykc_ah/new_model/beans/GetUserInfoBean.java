/*
 * BaseBean subtype wrapping one User, returned by getUser and null if absent.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.jalrodex.ykc_ah.models.bean.User;
import com.melvetix.model.BaseBean;

public class GetUserInfoBean extends BaseBean {
    private User user;

    public User getUser() {
        return user;
    }
}

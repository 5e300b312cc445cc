/*
 * Extends BaseBean with a single MyAccount object; getAccount returns null until one is set.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;
import com.jalrodex.ykc_ah.models.bean.MyAccount;

public class GetAccountBean extends BaseBean {
    private final static String TAG = "GetAccountBean";
    private MyAccount account;

    public MyAccount getAccount() {
        return account;
    }

    public void setAccount(MyAccount account) {
        this.account = account;
    }
}

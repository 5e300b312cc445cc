/*
 * Read-only serializable account snapshot of four String amounts: usefull, cardvalue, coins and
 * withdrawalAmout. Callers parse them, and none is assigned within the class.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class MyAccount implements Serializable {
    private String usefull;
    private String cardvalue;
    private String coins;
    private String withdrawalAmout;

    public String getUsefull() {
        return usefull;
    }

    public String getCardvalue() {
        return cardvalue;
    }

    public String getCoins() {
        return coins;
    }

    public String getWithdrawalAmout() {
        return withdrawalAmout;
    }
}

/*
 * Serializable bean for an order submission that holds three Strings, cashPledge, usefull and
 * deposit, each returned unchanged by its getter.
 */
package com.jalrodex.ykc_ah.models.biz;

import java.io.Serializable;

public class OrderSubmit implements Serializable {
    private static final long serialVersionUID = -5006443694196300219L;

    // 车辆押金
    private String cashPledge;

    public String getCashPledge() {
        return cashPledge;
    }

    public void setCashPledge(String cashPledge) {
        this.cashPledge = cashPledge;
    }

    private String usefull;

    private String deposit;

    public String getUsefull() {
        return usefull;
    }

    public void setUsefull(String usefull) {
        this.usefull = usefull;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    @Override
    public String toString() {
        // Only usefull and deposit are printed; cashPledge is left out of this text.
        return "OrderSubmit [usefull=" + usefull + ", deposit=" + deposit
                + "]";
    }

}

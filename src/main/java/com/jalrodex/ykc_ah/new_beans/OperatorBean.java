/*
 * Read-only pair of operator name and amount strings, assigned nowhere within the class.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class OperatorBean implements Serializable {
    private String operatorName; // 开票运营商
    private String amount;       // 该运营商开票金额

    public String getOperatorName() {
        return operatorName;
    }

    public String getAmount() {
        return amount;
    }
}

/*
 * Mutable serializable holder of two InvoiceSettings slots, setting1 and setting2, each null until
 * set; the getters return the stored objects themselves.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class InvoiceSettingInfo implements Serializable {
    private InvoiceSettings setting1;
    private InvoiceSettings setting2;

    public InvoiceSettings getSetting1() {
        return setting1;
    }

    public void setSetting1(InvoiceSettings setting1) {
        this.setting1 = setting1;
    }

    public InvoiceSettings getSetting2() {
        return setting2;
    }

    public void setSetting2(InvoiceSettings setting2) {
        this.setting2 = setting2;
    }
}

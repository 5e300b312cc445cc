/*
 * Label and value strings with getters only; nothing in the class assigns either field.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class CarModelBean implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}

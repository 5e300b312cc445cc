/*
 * Mutable serializable label and value string pair with getters and setters, both null until set.
 * Unlike the getter-only label and value beans, it can be filled in code.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class LabelBean implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

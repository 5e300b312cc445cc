/*
 * Read-only label and value strings with getters only, never assigned within the class.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class PileKwBean implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}

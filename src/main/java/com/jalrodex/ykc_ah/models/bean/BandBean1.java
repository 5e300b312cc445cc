/*
 * Read-only serializable triple of label, value and url strings; with no setters or constructor,
 * only reflection or deserialization can set them.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class BandBean1 implements Serializable {
    private String label;
    private String value;
    private String url;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }
}

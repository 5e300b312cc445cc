/*
 * Read-only serializable entry with id, label, type, status, seconds, source with its label, and
 * amount. No setters exist, so the class never assigns these values.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class Stream implements Serializable {
    private String id;
    private String label;
    private String type;
    private String status;
    /**
     * seconds is a String, so a value such as "90" must be parsed before any arithmetic; the same
     * holds for amount.
     */
    private String seconds;
    private String source;
    private String sourceLabel;
    private String amount;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getSeconds() {
        return seconds;
    }

    public String getSource() {
        return source;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public String getAmount() {
        return amount;
    }
}

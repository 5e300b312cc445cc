/*
 * Read-only date and ratio strings; ratio needs parsing before numeric use.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class PHDBean implements Serializable {
    private String date;
    private String ratio;

    public String getDate() {
        return date;
    }

    public String getRatio() {
        return ratio;
    }
}

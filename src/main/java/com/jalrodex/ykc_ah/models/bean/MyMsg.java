/*
 * Read-only serializable message with type, send time, content and link strings; only getters
 * exist, so nothing in the class sets them.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class MyMsg implements Serializable {
    private String type;
    private String sendtime;
    private String content;
    private String link;

    public String getType() {
        return type;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}

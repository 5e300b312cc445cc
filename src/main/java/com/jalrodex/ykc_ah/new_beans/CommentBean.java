/*
 * Read-only serializable comment with id, user name, head image, station name, creation time,
 * content, score and station label. The score is a String, so ordering or averaging needs parsing,
 * and with getters only, nothing in the class sets any value.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class CommentBean implements Serializable {
    private String id;
    private String userName;
    private String headImage;
    private String stationName;
    private String createTime;
    private String content;
    private String score;
    private String stationLabel;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getStationName() {
        return stationName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public String getStationLabel() {
        return stationLabel;
    }
}

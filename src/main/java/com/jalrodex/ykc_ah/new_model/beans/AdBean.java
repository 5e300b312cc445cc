/*
 * Read-only serializable ad entry of image url, target url, title and description strings; only
 * getters exist, so nothing in the class fills them.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import java.io.Serializable;

public class AdBean implements Serializable {
    private String imageUrl;
    private String url;
    private String title;
    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

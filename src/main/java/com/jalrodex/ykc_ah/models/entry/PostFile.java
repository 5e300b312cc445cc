/*
 * Holds one attachment for a post: the form field name, file name, raw bytes, path and content
 * type, all public and starting as null.
 */
package com.jalrodex.ykc_ah.models.entry;

import java.io.Serializable;

/**
 * http post封装的消息结构体
 */
public class PostFile implements Serializable {

    /**
     * The content type used when PostEntry's addFile is called without one.
     */
    public static final String CONTENT_TYPE_DEFALUT = "application/octet-stream";

    private static final long serialVersionUID = 1L;

    public String fromName;
    public String fileName;
    public byte[] data;
    public String filePath;
    public String contentType;

    public PostFile() {
        fromName = null;
        fileName = null;
        data = null;
        filePath = null;
        contentType = null;
    }
}

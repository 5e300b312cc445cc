/*
 * Empty success and failure callbacks for HTTP results; callers subclass and override only the
 * overloads they need.
 */
package com.melvetix.listener;

/**
 * 处理HTTP工作
 */
public class OnHttpListener {
    public void onSuccess(String response) {
    }

    public void onSuccess(Object response) {
    }

    public void onSuccess(byte[] response) {
    }

    public void onFailed(int errCode, String errMessage) {
    }
}

/*
 * No-op success and failure callbacks that subclasses override selectively.
 */
package com.melvetix.listener;

public class OnModelListener {
    private static final String TAG = "OnModelListener";

    public void onSuccess() {}

    public void onFailed(String msg) {}
}

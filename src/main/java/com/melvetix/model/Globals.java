/*
 * Process-wide static holders for the app version name and application Context, set at startup and
 * read by request and cookie code.
 */
package com.melvetix.model;

import android.content.Context;

public class Globals {
    private static final String TAG = "Globals";

    private static String sVersionName = ""; // apk版本号
    private static Context sAppContext;// 上下文

    public static String getVersionName() {
        return sVersionName;
    }

    public static void setVersionName(String versionName) {
        Globals.sVersionName = versionName;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Must be set before CookieManager or PostEntry.setCommon run, since both read preferences
     * through it.
     */
    public static void setAppContext(Context sAppContext) {
        Globals.sAppContext = sAppContext;
    }
}

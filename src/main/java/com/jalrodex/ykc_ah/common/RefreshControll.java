/*
 * Public static flags and an int counter with no methods; any class may read or reset them.
 */
package com.jalrodex.ykc_ah.common;

public class RefreshControll {
    private static final String TAG = "RefreshControll";

    public static int accountRefreshAction = 0;
    public static boolean isPayNeedFinish = false;
    public static boolean isFeedbackRefresh = false;
    public static boolean isPileListRefresh = false;
}

package com.unionpay;

import android.content.Context;

/**
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx (the plugin is not in the project).
 * Payment is billing and is not rebuilt: the plugin is reported as not installed (-1), so no
 * payment is ever made and no pay_result arrives.
 */
public class UPPayAssistEx {
    public static final int PLUGIN_NOT_INSTALLED = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_INSTALLED;
    }
}

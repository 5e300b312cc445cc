/*
 * Holds a static map of permission codes set from outside, and checks access against the constants
 * below. hasPermission looks only at whether a key is present; the map's values are never read.
 * setPermissions stores the caller's map reference, so reset clears that same map.
 */
package com.jalrodex.ykc_ah.common;

import java.util.HashMap;

public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";
    private static HashMap<String, String> sPermissions;

    /***
     * 普通账户
     */
    public static final String COMMON_ACCOUNT = "13";
    /***
     * 普通账户充值
     */
    public static final String COMMON_ACCOUNT_CHARGE = "12";
    /***
     * 普通账户提现
     */
    public static final String COMMON_ACCOUNT_WITHDRAW = "11";
    /***
     * 优惠账户
     */
    public static final String PREFERENTIAL_ACCOUNT = "22";
    /***
     * 优惠账户充值
     */
    public static final String PREFERENTIAL_ACCOUNT_CHARGE = "21";
    /***
     * 币
     */
    public static final String COIN_ACCOUNT = "31";
    /***
     * 绑定车辆
     */
    public static final String BIND_CAR = "41";
    /***
     * 绑定支付宝账号
     */
    public static final String BIND_ACCOUNT = "51";
    /***
     * 发票
     */
    public static final String INVOICE = "63";
    /***
     * 普通发票
     */
    public static final String INVOICE_COMMON = "61";
    /***
     * 专用发票
     */
    public static final String INVOICE_SPEC = "62";

    public static HashMap<String, String> getPermissions() {
        return sPermissions;
    }

    public static void setPermissions(HashMap<String, String> permissions) {
        PermissionsUtil.sPermissions = permissions;
    }

    public static boolean hasPermission(String pmsCode) {
        // A null map means every check returns false.
        return sPermissions != null && sPermissions.containsKey(pmsCode);
    }

    public static void reset() {
        if (sPermissions != null) {
            // Clearing keeps the same map object, so each later hasPermission call returns false
            // until new codes are added or a new map is set.
            sPermissions.clear();
        }
    }

}

/*
 * Groups the Alipay payment constants; the notify URL is the PAction host with a fixed recharge
 * path appended, fixed when the class loads.
 */
package com.jalrodex.ykc_ah.alipay;

import com.jalrodex.ykc_ah.service.action.PAction;

/**
 * 支付宝支付相关常量，商户信息配合支付宝文档使用
 */
public class AliKeys {
    private static final String TAG = "";

    // 商户PID
    public static final String PARTNER = "";
    // 商户收款账号
    public static final String SELLER = "";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "";
    // 支付宝公钥
    public static final String RSA_PUBLIC = "";
    public static final String ALIPAY_NOTIFY_URL = PAction.HOST+"/account/recharge2.do";

}

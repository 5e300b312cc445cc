package com.jalrodex.ykc_ah.util;

/**
 * 通用工具类(实现见com.melvetix.utils.Util)
 */
public class Util extends com.melvetix.utils.Util {
}

/*
 * Three binding states, running from none through plate-only to full binding.
 */
package com.jalrodex.ykc_ah.common;

/**
 * 车辆的绑定状态
 */
public enum CAR_STATUS {
    NONE_BIND,
    PLATE_BIND,
    ALL_BIND
}

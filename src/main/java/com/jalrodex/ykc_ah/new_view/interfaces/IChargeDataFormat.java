/*
 * Turns one float charging value into the string to display; each implementer decides the format.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

/**
 * 充电数据的格式化回调
 */
public interface IChargeDataFormat {
    String getString(float val);
}

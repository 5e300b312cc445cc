/*
 * Single-method callback contract that hands the implementer one integer flag.
 */
package com.jalrodex.ykc_ah.ui.interfaces;

/**
 * 选择导航模式
 */

public interface IOnSelectNavigatiionMode {
    void onModeType(int flag);
}

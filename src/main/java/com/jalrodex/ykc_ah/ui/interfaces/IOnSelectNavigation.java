/*
 * Callback contract whose one method passes the implementer an integer flag.
 */
package com.jalrodex.ykc_ah.ui.interfaces;

/**
 * 选择导航方式
 */

public interface IOnSelectNavigation {
    void onType(int flag);
}

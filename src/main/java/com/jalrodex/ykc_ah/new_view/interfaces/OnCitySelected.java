/*
 * Listener that receives the NewCityBean a user picked from a city list.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.jalrodex.ykc_ah.new_beans.NewCityBean;

public interface OnCitySelected {

    void onCitySelected(NewCityBean cityBean);
}

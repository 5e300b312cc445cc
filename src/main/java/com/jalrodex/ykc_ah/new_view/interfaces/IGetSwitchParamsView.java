/*
 * Callback that does not extend IBaseView; its success method, named onGetCarBrandsSuccess,
 * delivers a PileKwBean list together with a NewCityBean city list, and failure carries nothing.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.jalrodex.ykc_ah.new_beans.NewCityBean;
import com.jalrodex.ykc_ah.new_beans.PileKwBean;

import java.util.ArrayList;

public interface IGetSwitchParamsView {
    void onGetCarBrandsSuccess(ArrayList<PileKwBean> switchBeen, ArrayList<NewCityBean> cities);

    void onGetBrandsFailed();
}

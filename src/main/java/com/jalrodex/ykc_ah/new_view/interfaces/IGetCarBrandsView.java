/*
 * Callback for loading car brands that does not extend IBaseView; success passes a list of
 * CarModelBean entries, failure carries nothing.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.jalrodex.ykc_ah.models.bean.CarModelBean;

import java.util.ArrayList;

public interface IGetCarBrandsView {

    void onGetCarBrandsSuccess(ArrayList<CarModelBean> cars);

    void onGetBrandsFailed();
}

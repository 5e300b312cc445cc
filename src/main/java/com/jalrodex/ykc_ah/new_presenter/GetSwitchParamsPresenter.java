/*
 * Fetches switch configuration parameters through GetSwitchParamsModel without showing a progress
 * dialog, then reports the outcome in onCompleted. A failed request and a successful one that
 * yields no bean both end in onGetBrandsFailed; otherwise the view receives the pile power and
 * area dictionaries.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.new_model.GetSwitchParamsModel;
import com.jalrodex.ykc_ah.new_model.beans.GetSwitchParamsBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetSwitchParamsView;

/**
 * Presenter:获取开关配置参数
 */

public class GetSwitchParamsPresenter extends BasePresenter {
    private static final String TAG = "GetSwitchParamsPresenter";

    private IGetSwitchParamsView mView;

    private GetSwitchParamsModel mModel;

    /**
     * 默认构造函数
     */
    public GetSwitchParamsPresenter(Context context, IGetSwitchParamsView iView) {
        this.mContext = context;
        this.mView = iView;
        this.mModel = new GetSwitchParamsModel(this);
    }

    /**
     * 获取配置参数
     */
    public void getParams() {
        mModel.doGetParams();
    }

    @Override
    public void onCompleted(boolean isRequestSuccess) {
        if (!isRequestSuccess) {
            mView.onGetBrandsFailed();
        } else {
            GetSwitchParamsBean bean = mModel.getBean();
            if (bean != null) {
                mView.onGetCarBrandsSuccess(bean.getPileKwDict(), bean.getAreaDict());
                // The label dictionary is handed to MyGlobal only after the view callback returns,
                // so code inside that callback still sees whatever MyGlobal held before.
                MyGlobal.setLabelDict(bean.getLabelDict());
            } else {
                mView.onGetBrandsFailed();
            }
        }
    }

}

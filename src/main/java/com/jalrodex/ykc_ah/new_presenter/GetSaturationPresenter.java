/*
 * Loads saturation data for a station. getSaturation shows progress and passes stationId to
 * GetSaturationModel. onCompleted hides the progress and hands the bean's list to the view, or an
 * empty failure message when the request failed or no bean exists.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.GetSaturationModel;
import com.jalrodex.ykc_ah.new_model.beans.GetSaturationBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetSaturationView;

public class GetSaturationPresenter extends BasePresenter{

    private static final String TAG = "GetSaturationPresenter";
    private IGetSaturationView mView;
    private GetSaturationModel mModel;

    public GetSaturationPresenter(Context context, IGetSaturationView view){
        mContext = context;
        mView = view;
        mModel = new GetSaturationModel(this);
    }

    public void getSaturation(String stationId){

        mView.showProgress("",false);
        mModel.doSaturation(stationId);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        mView.hideProgress();
        if(!isSuccessful){
            mView.onGetSaturationFailed("");
        }else{
            GetSaturationBean bean = mModel.getBean();
            // Any non-null bean counts as success, since no reply code is checked, and the list is
            // passed on as getList returns it.
            if(bean != null)
                mView.onGetSaturationSuccess(bean.getList());
            else
                mView.onGetSaturationFailed("");
        }


    }

}

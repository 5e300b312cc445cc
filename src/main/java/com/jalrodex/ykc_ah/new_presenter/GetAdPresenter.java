/*
 * Loads ads for the currently selected city. getAd shows progress, looks up the city through
 * Finals.getSelectCity and passes its city code to GetAdModel. When the request completes with a
 * bean, onCompleted stores the bean in MyGlobal and only then calls onGetAdSuccess, so the view
 * reads the ads from that global store.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_model.GetAdModel;
import com.jalrodex.ykc_ah.new_model.beans.CityBean;
import com.jalrodex.ykc_ah.new_model.beans.GetAdBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetAdView;

public class GetAdPresenter extends BasePresenter {

    private static final String TAG = "UpgradePresenter";
    private IGetAdView mView;
    private GetAdModel mModel;

    public GetAdPresenter(Context context, IGetAdView view){
        mContext = context;
        mView = view;
        mModel = new GetAdModel(this);
    }

    public void getAd(){

        mView.showProgress("",false);
        // getSelectCity must return a city here, since getCityCode is called on it directly.
        CityBean city = Finals.getSelectCity(mContext);
        mModel.doGetAd(city.getCityCode());
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        mView.hideProgress();
        if(!isSuccessful){
            mView.onGetAdFailed("");
        }else{
            GetAdBean bean = mModel.getBean();
            if(bean != null && bean != null) {
                MyGlobal.setAds(bean);
                mView.onGetAdSuccess();
            }else
                mView.onGetAdFailed("");
        }


    }

}

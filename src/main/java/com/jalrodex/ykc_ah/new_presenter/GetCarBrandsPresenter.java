/*
 * Loads the list of car brands. getCarBrands starts GetCarBrandsModel with no arguments and no
 * progress indicator. When the model kept a bean, onCompleted hands bean.getBrands() to the view;
 * it reports onGetBrandsFailed when the request failed or no bean exists.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.GetCarBrandsModel;
import com.jalrodex.ykc_ah.new_model.beans.GetCarBrandsBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetCarBrandsView;

public class GetCarBrandsPresenter extends BasePresenter{

    private static final String TAG = "GetCarBrandsPresenter";
    private IGetCarBrandsView mView;
    private GetCarBrandsModel mModel;

    public GetCarBrandsPresenter(Context context, IGetCarBrandsView view){
        mContext = context;
        mView = view;
        mModel = new GetCarBrandsModel(this);
    }

    public void getCarBrands(){

        mModel.doCarBrands();
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        if(!isSuccessful){
            mView.onGetBrandsFailed();
        }else{
            GetCarBrandsBean bean = mModel.getBean();
            // No reply code is checked, so any non-null bean counts as success.
            if(bean != null)
                mView.onGetCarBrandsSuccess(bean.getBrands());
            else
                mView.onGetBrandsFailed();
        }


    }

}

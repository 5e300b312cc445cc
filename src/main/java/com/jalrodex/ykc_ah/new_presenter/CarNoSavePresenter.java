/*
 * Saves a car number for a user. save shows progress and passes uid and carNum to CarNoSaveModel,
 * which is built around this presenter. onCompleted hides the progress and reports success or
 * failure from the bean the model kept.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.model.BaseBean;
import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.CarNoSaveModel;
import com.jalrodex.ykc_ah.new_view.interfaces.ICarNoSaveView;

public class CarNoSavePresenter extends BasePresenter {

    private static final String TAG = "CarNoSavePresenter";
    private ICarNoSaveView mView;
    private CarNoSaveModel mModel;

    public CarNoSavePresenter(Context context, ICarNoSaveView view){
        mContext = context;
        mView = view;
        mModel = new CarNoSaveModel(this);
    }

    public void save(String uid,String carNum){
        if(mView!= null)
            mView.showProgress("",false);
        mModel.doSave(uid,carNum);
    }


    @Override
    public void onCompleted(boolean isSuccessful) {
        // Both failure paths call the same onCarNoSaveFailed, which takes no message, so the view
        // cannot tell a failed request from a refused one.
        mView.hideProgress();
        if(!isSuccessful){
            mView.onCarNoSaveFailed();
        }else{
            BaseBean bean = mModel.getBean();
            // Success needs the reply code 100; any other code or a missing bean is a failure.
            if(bean != null && bean.getCode() == 100)
                mView.onCarNoSaveSuccess();
            else
                mView.onCarNoSaveFailed();
        }
    }
}

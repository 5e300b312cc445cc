/*
 * Saves a user's car details: engine number, car model, vin, plate number and the uploadDrivePic
 * value. save shows progress, then passes all six values in order to CarInfoSaveModel, which is
 * built around this presenter. onCompleted hides the progress and reads the bean the model kept.
 * It calls onSaveCarInfoSuccess only for reply code 100 and onSaveCarInfoFailed otherwise.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.model.BaseBean;
import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.CarInfoSaveModel;
import com.jalrodex.ykc_ah.new_view.interfaces.ICarInfoSaveView;

public class CarInfoSavePresenter extends BasePresenter{

    private static final String TAG = "CommentSavePresenter";
    private ICarInfoSaveView mView;
    private CarInfoSaveModel mModel;

    public CarInfoSavePresenter(Context context,ICarInfoSaveView view){
        mContext = context;
        mView = view;
        mModel = new CarInfoSaveModel(this);
    }

    public void save(String uid,String engineNum,String carModel,String vin,String plateNum,String uploadDrivePic){
        if(mView!= null)
            mView.showProgress("",false);
        mModel.doSave(uid,engineNum,carModel,vin,plateNum,uploadDrivePic);
    }

    @Override
    public void onCompleted(boolean isSuccessful) { //任务执行完成
        mView.hideProgress();
        if(!isSuccessful){
            mView.onSaveCarInfoFailed("");
        }else{
            BaseBean bean = mModel.getBean();
            // Example: a bean with code 200 and message "bad vin" yields onSaveCarInfoFailed("bad
            // vin"), while a null bean or a failed request yields an empty message.
            if(bean == null || bean.getCode() != 100)
                mView.onSaveCarInfoFailed(bean != null ? bean.getMessage() : "");
            else
                mView.onSaveCarInfoSuccess();
        }

    }


}

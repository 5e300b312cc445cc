/*
 * Sends a collect request for a station, with an isCancel flag. collect shows progress and passes
 * uid, stationId and the flag unchanged to CollectModel. onCompleted hides the progress and
 * reports onCollectSuccess only when the model's bean carries code 100.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.model.BaseBean;
import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.CollectModel;
import com.jalrodex.ykc_ah.new_view.interfaces.ICollectView;

public class CollectPresenter extends BasePresenter{

    private static final String TAG = "FeedbackPresenter";
    private ICollectView mView;
    private CollectModel mModel;

    public CollectPresenter(Context context,ICollectView view){
        mContext = context;
        mView = view;
        mModel = new CollectModel(this);
    }

    public void collect(String uid, String stationId,boolean isCancel) {
        if (mView != null)
            mView.showProgress("", false);
        mModel.doCollect(uid,stationId,isCancel);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        mView.hideProgress();
        // A failed request and a refused reply both end in onCollectFailed, which takes no
        // message.
        if(!isSuccessful){
            mView.onCollectFailed();
        }else{
            BaseBean bean = mModel.getBean();
            // Success needs the reply code 100; a refused request is a failure.
            if(bean != null && bean.getCode() == 100)
                mView.onCollectSuccess();
            else
                mView.onCollectFailed();
        }


    }

}

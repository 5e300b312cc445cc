/*
 * Adds a station to a user's collection or removes it: doCollect picks the endpoint from isCancel
 * and posts uid and stationId. The response handlers then store the BaseBean and report through
 * onComplete.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseBean;
import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;

import java.util.HashMap;

public class CollectModel extends BaseModel {

    private static final String TAG = "UpgradeModel";
    /**
     * Static, so every instance shares one URL; doCollect overwrites it before each post.
     */
    private static String mUrl = BASE_URL + "/user/collectionStation.do ";
    private BaseBean mBean;

    public CollectModel(IModelComplete listener) {
        this.mComplete = listener;
        mHttpClient = new MyOkHttpClient(this, 0, 0);
    }

    public void doCollect(String uid, String stationId, boolean isCancel) {
        // isCancel true selects deleteCollectionStation and false selects collectionStation; for
        // example, doCollect(uid, "12", true) posts stationId 12 to the delete endpoint.
        if (isCancel) {
            mUrl = BASE_URL + "/user/deleteCollectionStation.do ";
        } else {
            mUrl = BASE_URL + "/user/collectionStation.do ";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("stationId", stationId);
        mHttpClient.post(mUrl, BaseBean.class, params);
    }

    public BaseBean getBean() {
        return mBean;
    }

    @Override
    protected void onResponseSuccess(Object responseBean) {
        mBean = (BaseBean) responseBean;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        onComplete(false);
    }
}

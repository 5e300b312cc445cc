/*
 * Fetches the car brands by posting an empty parameter map to getCarBrands. The reply is parsed as
 * GetCarBrandsBean and held for getBean, and success or failure is passed to the listener through
 * onComplete.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.new_model.beans.GetCarBrandsBean;

import java.util.HashMap;

public class GetCarBrandsModel extends BaseModel {
    private static final String TAG = "GetCarBrandsModel";
    private static final String mUrl = BASE_URL + "/dict/getCarBrands.do";
    private GetCarBrandsBean mBean;


    public GetCarBrandsModel(IModelComplete listener) {
        this.mComplete = listener;
        mHttpClient = new MyOkHttpClient(this, 1, 0);
    }

    public void doCarBrands() {
        // The request takes no inputs, but an empty map is still passed to post.
        HashMap<String, String> params = new HashMap<>();
        mHttpClient.post(mUrl, GetCarBrandsBean.class, params);
    }

    public GetCarBrandsBean getBean() {
        return mBean;
    }

    public void setBean(GetCarBrandsBean bean) {
        mBean = bean;
    }

    @Override
    protected void onResponseSuccess(Object responseBean) {
        // setBean can replace this value, and the next success overwrites it again; a failure
        // leaves it unchanged.
        mBean = (GetCarBrandsBean) responseBean;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        onComplete(false);
    }
}

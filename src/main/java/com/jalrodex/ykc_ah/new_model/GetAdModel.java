/*
 * Requests advertisements, posting cityCode and the device id only when each is non-empty, so the
 * parameter map may be empty. The reply is parsed as GetAdBean, stored for getBean and reported
 * through onComplete. setBean replaces the stored bean until the next successful response.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.new_model.beans.GetAdBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class GetAdModel extends BaseModel {

    private static final String TAG = "GetAdModel";
    private static final String mUrl = BASE_URL + "/client/getAdvertisement.do";
    private GetAdBean mBean;

    public GetAdModel(IModelComplete listener) {
        this.mComplete = listener;
        mHttpClient = new MyOkHttpClient(this, 1, 0);
    }

    /**
     * 入参
     * cityCode	城市编码
     * deviceUniqueId	设备号唯一标识（安卓和IOS统一传该值）
     *
     * @param cityCode
     */
    public void doGetAd(String cityCode) {
        HashMap<String, String> params = new HashMap<>();
        final String id = MyGlobal.getDeviceId();
        if (!Util.isStringEmpty(id)) {
            params.put("deviceUniqueId", id);
        }
        // When the check reports cityCode as empty, the key is left out rather than sent blank.
        if (!com.melvetix.utils.Util.isStringEmpty(cityCode)){
            params.put("cityCode",cityCode);
        }
        mHttpClient.post(mUrl, GetAdBean.class, params);
    }

    public GetAdBean getBean() {
        return mBean;
    }

    public void setBean(GetAdBean bean) {
        mBean = bean;
    }

    @Override
    protected void onResponseSuccess(Object responseBean) {
        mBean = (GetAdBean) responseBean;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        // mBean is left as it was when the request fails.
        onComplete(false);
    }
}

/*
 * Fetches a user's account by posting uid and, when known, the device id to getAccount. The reply
 * is parsed as GetAccountBean, stored and signalled to the listener through onComplete. setBean
 * places a bean directly, and getBean returns it until the next success overwrites it.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.new_model.beans.GetAccountBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class GetAccountModel extends BaseModel {

    private static final String TAG = "GetAccountModel";
    private static final String mUrl = BASE_URL + "/account/getAccount.do";
    private GetAccountBean mBean;

    public GetAccountModel(IModelComplete listener) {
        this.mComplete = listener;
        mHttpClient = new MyOkHttpClient(this, 1, 0);
    }

    /**
     * 入参  uid
     * deviceUniqueId	设备号唯一标识（安卓和IOS统一传该值）
     *
     * @param uid
     */
    public void doGetAccount(String uid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);

        final String id = MyGlobal.getDeviceId();
        // The device id is sent only when it is non-empty; otherwise the request carries uid
        // alone.
        if (!Util.isStringEmpty(id)) {
            params.put("deviceUniqueId", id);
        }
        mHttpClient.post(mUrl, GetAccountBean.class, params);
    }

    public GetAccountBean getBean() {
        return mBean;
    }

    public void setBean(GetAccountBean bean) {
        mBean = bean;
    }

    @Override
    protected void onResponseSuccess(Object responseBean) {
        // The cast matches the GetAccountBean class given to post; a failed request leaves the
        // stored bean as it was.
        mBean = (GetAccountBean) responseBean;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        onComplete(false);
    }
}

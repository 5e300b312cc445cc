/*
 * Posts a user lookup to the server and keeps the parsed GetUserInfoBean for the caller.
 * doGetUserInfo picks one of two endpoints: a plain profile fetch keyed by id, or an account
 * switch that also sends a freshly generated token as the associated device id. On success the
 * reply is cast and stored; either way the completion callback inherited from BaseModel fires with
 * true or false.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.new_model.beans.GetUserInfoBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class GetUserInfoModel extends BaseModel {
    private final static String TAG = "GetUserInfoModel";
    /**
     * Static, so every instance shares it. doGetUserInfo reassigns it on each call before posting,
     * so this initial value is only a starting default.
     */
    private static String mUrl = BASE_URL + "/profile/index.do";
    private GetUserInfoBean mBean;
    private String mNewDeviceId;

    public String getNewDeviceId(){
        return mNewDeviceId;
    }

    public GetUserInfoModel(IModelComplete complete) {
        mComplete = complete;
        mHttpClient = new MyOkHttpClient(this, 1, 0);
    }


    public void doGetUserInfo(boolean isSwitch,String uid) {
        HashMap<String, String> params = new HashMap<>();
        String deviceId = MyGlobal.getDeviceId();
        if (!Util.isStringEmpty(deviceId))
            params.put("deviceUniqueId", deviceId);
        if (isSwitch) {
            mNewDeviceId = Util.getTokenString();
            params.put("uid", uid);
            params.put("associateDeviceUniqueId", mNewDeviceId);
            mUrl = BASE_URL + "/user/switchAccount.do";
        } else {
            // Cleared on the profile path, so getNewDeviceId reports a token only after a switch
            // request was the most recent call.
            mNewDeviceId = null;
            mUrl = BASE_URL + "/profile/index.do";
            params.put("id", uid);
        }
        mHttpClient.post(mUrl, GetUserInfoBean.class, params);
    }

    public GetUserInfoBean getBean() {
        return mBean;
    }

    public void setBean(GetUserInfoBean bean) {
        mBean = bean;
    }

    @Override
    protected void onResponseSuccess(Object response) {
        mBean = (GetUserInfoBean) response;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        onComplete(false);
    }


}

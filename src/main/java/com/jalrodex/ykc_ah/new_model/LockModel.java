/*
 * Sends a lock-down request for one pile on behalf of a user and keeps the parsed LockDownBean.
 * doLockDown posts uid, pileNumber and, when available, the device id. The success handler stores
 * the reply and signals completion with true, while a failure signals false.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.new_model.beans.LockDownBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class LockModel extends BaseModel {
    private final static String TAG = "UpgradeModel";
    private final static String mUrl = BASE_URL + "/charge/lockDown.do";
    private LockDownBean mBean;

    public LockModel(IModelComplete complete) {
        mComplete = complete;
        mHttpClient = new MyOkHttpClient(this, 0, 0);
    }


    public void doLockDown(String uid, String pileNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("pileNumber", pileNumber);

        String deviceId = MyGlobal.getDeviceId();
        if (!Util.isStringEmpty(deviceId))
            params.put("deviceUniqueId", deviceId);

        mHttpClient.post(mUrl, LockDownBean.class, params);
    }

    public LockDownBean getBean() {
        return mBean;
    }


    @Override
    protected void onResponseSuccess(Object response) {
        mBean = (LockDownBean) response;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        // mBean is left untouched here, so getBean still returns the result of an earlier
        // successful call, or null if there was none.
        onComplete(false);
    }
}

/*
 * Asks the server whether a newer Android client exists for the given version and keeps the parsed
 * UpgradeBean. The bean is read back through getUpgrade after the inherited completion callback
 * fires with true.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.new_model.beans.UpgradeBean;

import java.util.HashMap;

public class UpgradeModel extends BaseModel {
    private final static String TAG = "UpgradeModel";
    private final static String mUrl = BASE_URL + "/client/upgrade.do";
    private UpgradeBean mUpgrade;

    public UpgradeModel(IModelComplete complete) {
        mComplete = complete;
        mHttpClient = new MyOkHttpClient(this, 0, 0);
    }


    public void doGetUpgrade(String versionCode) {
        HashMap<String, String> params = new HashMap<>();
        // The platform value is fixed, and unlike the other models no device id is attached; only
        // the version string varies between calls.
        params.put("appType", "android");
        params.put("ver", versionCode);
        mHttpClient.post(mUrl, UpgradeBean.class, params);
    }

    public UpgradeBean getUpgrade() {
        return mUpgrade;
    }


    @Override
    protected void onResponseSuccess(Object response) {
        mUpgrade = (UpgradeBean) response;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        onComplete(false);
    }
}

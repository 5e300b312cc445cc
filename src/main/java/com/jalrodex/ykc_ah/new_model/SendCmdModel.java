/*
 * Posts one charging command for a pile and trade sequence to the server and keeps the reply as a
 * plain BaseBean. All five arguments are sent as given, with the device id added only when
 * MyGlobal has a non-empty one. Completion is reported through the inherited onComplete with true
 * or false.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseBean;
import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class SendCmdModel extends BaseModel {
    private final static String TAG = "SendCmdModel";
    private final static String mUrl = BASE_URL + "/charge/command.do";
    private BaseBean mBean;

    public SendCmdModel(IModelComplete complete) {
        mComplete = complete;
        mHttpClient = new MyOkHttpClient(this, 0, 0);
    }


    public void doSendCmd(String uid, String pileNumber, String tradeSeq, String cmd, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("pileNumber", pileNumber);
        params.put("tradeSeq", tradeSeq);
        params.put("cmd", cmd);
        // Keys are put even when a value is null, since HashMap accepts null values; how such a
        // value goes over the wire is up to the HTTP client.
        params.put("source", source);

        String deviceId = MyGlobal.getDeviceId();
        if (!Util.isStringEmpty(deviceId))
            params.put("deviceUniqueId", deviceId);

        mHttpClient.post(mUrl, BaseBean.class, params);
    }

    public BaseBean getBean() {
        return mBean;
    }

    @Override
    protected void onResponseSuccess(Object response) {
        mBean = (BaseBean) response;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        onComplete(false);
    }
}

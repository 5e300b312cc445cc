/*
 * Saves a plate number for a user: it posts uid, plateNum and, when available, the device id to
 * savePlateNum. It then stores the BaseBean reply and reports the outcome to the listener through
 * onComplete(true) or onComplete(false).
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseBean;
import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class CarNoSaveModel extends BaseModel {

    private static final String TAG = "CarNoSaveModel";
    private static final String mUrl = BASE_URL + "/user/savePlateNum.do";
    private BaseBean mBean;

    public CarNoSaveModel(IModelComplete listener) {
        this.mComplete = listener;
        mHttpClient = new MyOkHttpClient(this, 1, 0);
    }

    /**
     * 车牌号保存
     * 入参   uid
     * plateNum
     *
     * @param uid
     * @param carNo
     */
    public void doSave(String uid, String carNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("plateNum", carNo);
        final String id = MyGlobal.getDeviceId();
        // deviceUniqueId is added only when MyGlobal has a non-empty id, so the request carries
        // either two or three parameters.
        if (!Util.isStringEmpty(id)) {
            params.put("deviceUniqueId", id);
        }
        mHttpClient.post(mUrl, BaseBean.class, params);
    }

    public BaseBean getBean() {
        return mBean;
    }

    @Override
    protected void onResponseSuccess(Object responseBean) {
        // Overwritten on every success, so only the latest reply is kept.
        mBean = (BaseBean) responseBean;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        // Failure leaves mBean untouched, so getBean may still hold a previous reply.
        onComplete(false);
    }
}

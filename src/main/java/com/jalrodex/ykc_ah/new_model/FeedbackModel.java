/*
 * Submits user feedback to saveSuggestion by posting uid, the contact and the content, then stores
 * the BaseBean reply and reports the result to the listener through onComplete.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseBean;
import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;

import java.util.HashMap;

public class FeedbackModel extends BaseModel {

    private static final String TAG = "UpgradeModel";
    private static final String mUrl = BASE_URL + "/user/saveSuggestion.do";
    private BaseBean mBean;

    public FeedbackModel(IModelComplete listener) {
        this.mComplete = listener;
        mHttpClient = new MyOkHttpClient(this, 0, 0);
    }

    // 入参	 uid
    //regway
    // content

    public void doFeedback(String uid, String contactway, String detail) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // contactway is sent under the key regway, and detail under content.
        params.put("regway", contactway);
        params.put("content", detail);
        mHttpClient.post(mUrl, BaseBean.class, params);
    }

    public BaseBean getBean() {
        return mBean;
    }

    @Override
    protected void onResponseSuccess(Object responseBean) {
        // Failure does not reset mBean, so getBean may return an older reply or null.
        mBean = (BaseBean) responseBean;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        onComplete(false);
    }
}

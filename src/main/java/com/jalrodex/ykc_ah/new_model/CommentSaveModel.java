/*
 * Posts a station comment to saveComment with uid, stationId, content, label and score, all as
 * Strings. It then stores the BaseBean reply for getBean and tells the listener the result through
 * onComplete.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseBean;
import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;

import java.util.HashMap;

public class CommentSaveModel extends BaseModel {

    private static final String TAG = "CommentSaveModel";
    private static final String mUrl = BASE_URL + "/user/saveComment.do";
    private BaseBean mBean;

    public CommentSaveModel(IModelComplete listener) {
        this.mComplete = listener;
        mHttpClient = new MyOkHttpClient(this, 1, 0);
    }

    /**
     * 入参	 uid
     * stationId
     * content
     * label
     * score
     *
     * @param uid
     * @param stationId
     * @param content
     * @param label
     * @param score
     */

    public void doComment(String uid, String stationId, String content,
                          String label, String score) {
        // Values are put in unchecked; score is already text, and a null argument goes into the
        // HashMap as a null value.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("stationId", stationId);
        params.put("content", content);
        params.put("label", label);
        params.put("score", score);
        mHttpClient.post(mUrl, BaseBean.class, params);
    }

    public BaseBean getBean() {
        return mBean;
    }

    @Override
    protected void onResponseSuccess(Object responseBean) {
        // The reply replaces any earlier one; on failure the previous mBean stays.
        mBean = (BaseBean) responseBean;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        onComplete(false);
    }
}

/*
 * Deletes a comment by posting uid and the comment id to deleteComment, then keeps the BaseBean
 * reply and signals success or failure to the listener through onComplete.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseBean;
import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;

import java.util.HashMap;

public class CommentDeleteModel extends BaseModel {

    private static final String TAG = "CommentSaveModel";
    private static final String mUrl = BASE_URL + "/user/deleteComment.do";
    private BaseBean mBean;

    public CommentDeleteModel(IModelComplete listener) {
        this.mComplete = listener;
        mHttpClient = new MyOkHttpClient(this, 1, 0);
    }

    /**
     * 入参	 uid
     * id
     *
     * @param id
     * @param uid
     */
    public void doDelete(String id, String uid) {
        // The argument order differs from the other doX methods here: id comes first and uid
        // second.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id", id);


        mHttpClient.post(mUrl, BaseBean.class, params);
    }

    public BaseBean getBean() {
        return mBean;
    }

    @Override
    protected void onResponseSuccess(Object responseBean) {
        // mBean keeps the last successful reply; a failure does not reset it.
        mBean = (BaseBean) responseBean;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        onComplete(false);
    }
}

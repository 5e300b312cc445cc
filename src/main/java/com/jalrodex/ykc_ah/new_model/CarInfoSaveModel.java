/*
 * Sends a vehicle's details to the saveCarInfo endpoint and keeps the reply. doSave packs uid,
 * engineNum, carModel, vin, plateNum and driverIdImage into a form map and posts it through a
 * MyOkHttpClient built with this model. The onResponseSuccess and onResponseFailed overrides store
 * the BaseBean and notify the listener through onComplete. getBean returns null until a success
 * has been handled.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseBean;
import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;

import java.util.HashMap;

public class CarInfoSaveModel extends BaseModel {

    private static final String TAG = "CarInfoSaveModel";
    private static final String mUrl = BASE_URL + "/user/saveCarInfo.do";
    private BaseBean mBean;

    public CarInfoSaveModel(IModelComplete listener) {
        this.mComplete = listener;
        mHttpClient = new MyOkHttpClient(this, 1, 0);
    }

    /**
     * 入参	 uid
     * *	engineNum
     * *	carModel
     * *	vin
     * *	plateNum
     * *	driverIdImage
     *
     * @param uid
     * @param engineNum
     * @param carModel
     * @param vin
     * @param platNumber
     * @param uploadDrivePic
     */

    public void doSave(String uid, String engineNum, String carModel, String vin, String
            platNumber, String uploadDrivePic) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("engineNum", engineNum);
        params.put("carModel", carModel);
        params.put("vin", vin);
        // The argument platNumber is sent under the key plateNum, and uploadDrivePic under
        // driverIdImage.
        params.put("plateNum", platNumber);
        params.put("driverIdImage", uploadDrivePic);
        mHttpClient.post(mUrl, BaseBean.class, params);
    }

    public BaseBean getBean() {
        return mBean;
    }

    @Override
    protected void onResponseSuccess(Object responseBean) {
        // The cast relies on the response having been parsed into the BaseBean class passed to
        // post.
        mBean = (BaseBean) responseBean;
        onComplete(true);
    }

    @Override
    protected void onResponseFailed(int statusCode, String errMessage) {
        // mBean is not cleared on failure, so getBean still returns the last successful reply, or
        // null if there was none.
        onComplete(false);
    }
}

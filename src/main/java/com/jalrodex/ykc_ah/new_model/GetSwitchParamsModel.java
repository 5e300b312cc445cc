/*
 * Requests the station search parameters, sending only the device id when one is known, and stores
 * the parsed GetSwitchParamsBean. getBean returns it after onComplete reports true, and setBean
 * sets it without a request. A failure leaves the stored bean as it was.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.new_model.beans.GetSwitchParamsBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class GetSwitchParamsModel extends BaseModel {
	private static final String TAG = "GetSwitchParamsModel";
	private static final String mUrl = BASE_URL + "/dict/getStationSearchParams.do";
	private GetSwitchParamsBean mBean;

	public GetSwitchParamsModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public void doGetParams() {
		HashMap<String, String> params = new HashMap<String, String>();

		// With no device id, the post carries an empty parameter map.
		String uuid = MyGlobal.getDeviceId();
		if(!Util.isStringEmpty(uuid)){
			params.put("deviceUniqueId", uuid);
		}
		
		this.mHttpClient.post(mUrl, GetSwitchParamsBean.class, params);
	}
	
	public GetSwitchParamsBean getBean() {
		return mBean;
	}

	public void setBean(GetSwitchParamsBean bean) {
		this.mBean = bean;
	}

	@Override
	protected void onResponseSuccess(Object response) {
		// The reply is stored as received, so a null body makes getBean return null while success
		// is still reported.
		mBean = (GetSwitchParamsBean)response;		
		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		onComplete(false);
	}
}

/*
 * Requests saturation data for one station and stores the parsed GetSaturationBean, which getBean
 * returns after onComplete reports true. setBean sets it directly with no request.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.new_model.beans.GetSaturationBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class GetSaturationModel extends BaseModel {
	private static final String TAG = "GetSaturationModel";
	private static final String mUrl = BASE_URL + "/station/getStationSaturation.do";
	private GetSaturationBean mBean;

	public GetSaturationModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public void doSaturation(String stationId) {
		HashMap<String, String> params = new HashMap<String, String>();		
		// An empty stationId is dropped, so the post then carries no parameters.
		if(!Util.isStringEmpty(stationId)){
			params.put("stationId", stationId);
		}

		this.mHttpClient.post(mUrl, GetSaturationBean.class, params);
	}
	
	public GetSaturationBean getBean() {
		return mBean;
	}

	public void setBean(GetSaturationBean bean) {
		this.mBean = bean;
	}

	@Override
	protected void onResponseSuccess(Object response) {
		// Stored as received, including null, and success is still reported.
		mBean = (GetSaturationBean)response;		
		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		onComplete(false);
	}
}

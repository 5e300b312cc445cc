/*
 * Posts a uid, plus the device id, pile number and trade sequence when each is non-empty, to one
 * of two charge-record endpoints and keeps the record from the reply. The caller calls
 * doGetStatus, waits for onComplete to report true or false through the base class, then reads
 * getChargeStatus. The record stays from the last successful reply that carried a body.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;
import com.jalrodex.ykc_ah.new_model.beans.GetChargeRecordStatusBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class GetChargeStatusModel extends BaseModel {
	private static final String TAG = "GetChargeStatusModel";
	/**
	 * Static, so its value is shared by every instance and is overwritten by each doGetStatus
	 * call.
	 */
	private static String mUrl = BASE_URL + "/charge/getRecord.do";
	private ChargeStatusBean mChargeStatus;

	public GetChargeStatusModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public void doGetStatus(boolean isHome, String uid, String pileNumber, String tradeSeq) {
		// isHome picks the homepage endpoint. Otherwise the plain getRecord endpoint is set again,
		// so an earlier homepage call on any instance does not carry over to this one.
		if(isHome){
			mUrl = BASE_URL + "/charge/getRecordForHomepage.do";
		}else{
			mUrl = BASE_URL + "/charge/getRecord.do";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		String uuid = MyGlobal.getDeviceId();
		if(!Util.isStringEmpty(uuid)){
			params.put("deviceUniqueId", uuid);
		}
		if(!Util.isStringEmpty(pileNumber)){
			params.put("pileNumber", pileNumber);
		}
		if(!Util.isStringEmpty(tradeSeq)){
			params.put("tradeSeq", tradeSeq);
		}
		
		this.mHttpClient.post(mUrl, GetChargeRecordStatusBean.class, params);
	}
	
	public ChargeStatusBean getChargeStatus() {
		return mChargeStatus;
	}

	@Override
	protected void onResponseSuccess(Object response) {
		GetChargeRecordStatusBean getBean = (GetChargeRecordStatusBean)response;
		
		if(getBean != null){
			// A null response body leaves the previous record in place, yet completion is still
			// reported as success.
			mChargeStatus = getBean.getRecord();
		}
		
		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		// The stored record is kept as it was when the request fails.
		onComplete(false);
	}
}

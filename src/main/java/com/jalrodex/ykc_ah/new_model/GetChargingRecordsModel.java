/*
 * Fetches the charging records for a user and holds them in a list that getRecords returns after
 * onComplete fires. Each success replaces the whole list, while a failure leaves it as it was and
 * reports false.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;
import com.jalrodex.ykc_ah.new_model.beans.GetRecordsBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GetChargingRecordsModel extends BaseModel {
	private static final String TAG = "GetStationsModel";
	private static final String mUrl = BASE_URL + "/charge/getChargingRecords.do";
	private ArrayList<ChargeStatusBean> mRecords = new ArrayList<ChargeStatusBean>();

	public GetChargingRecordsModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public void doGetRecords(String uid) {
		HashMap<String, String> params = new HashMap<String, String>();		
		// An empty uid is left out, so the request then goes out with no parameters at all.
		if(!Util.isStringEmpty(uid)){
			params.put("uid", uid);
		}
		
		this.mHttpClient.post(mUrl, GetRecordsBean.class, params);
	}
	
	@Override
	protected void onResponseSuccess(Object response) {
		GetRecordsBean bean = (GetRecordsBean)response;
		// Cleared before the null and empty checks, so a reply with no records leaves an empty
		// list rather than the entries from the previous reply.
		mRecords.clear();

		if(bean != null && !Util.isListEmpty(bean.getRecords())){
			mRecords.addAll(bean.getRecords());
		}

		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		onComplete(false);
	}
	
	public ArrayList<ChargeStatusBean> getRecords() {
		// Returns the held list itself, which the next successful reply clears and refills.
		return mRecords;
	}
}

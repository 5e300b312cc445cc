/*
 * Pages through a user's pushed messages of one type, ten per page, and gathers them in a list.
 * isRefresh decides whether the next successful reply replaces the list or is appended to it.
 * Callers therefore load the first page with refresh set and later pages without it.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.models.bean.MyMsg;
import com.jalrodex.ykc_ah.new_model.beans.GetMsgBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class GetMsgModel extends BaseModel {
	private static final String TAG = "GetMsgModel";
	private static final String mUrl = BASE_URL + "/client/getMyMessage.do";
	private ArrayList<MyMsg> mMsgs = new ArrayList<MyMsg>();
	/**
	 * Set by doGetMsg and read in onResponseSuccess, so it applies to the reply of the latest
	 * request.
	 */
	private boolean mIsRefresh;

	public GetMsgModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public void doGetMsg(String phoneNumber, String type, String pageNumber, boolean isRefresh) {
		this.mIsRefresh = isRefresh;
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phoneNumber);
		params.put("pageNumber", pageNumber);		
		// Fixed at 10, so pageNumber counts pages of ten messages each.
		params.put("pageSize", "10");
		params.put("pushType", type);
		
		String uuid = MyGlobal.getDeviceId();
		if(!Util.isStringEmpty(uuid)){
			params.put("deviceUniqueId", uuid);
		}

		this.mHttpClient.post(mUrl, GetMsgBean.class, params);
	}
	
	@Override
	protected void onResponseSuccess(Object response) {
		GetMsgBean bean = (GetMsgBean)response;
		
		// Without refresh, new messages are appended, so requesting the same page twice adds its
		// messages twice.
		if(mIsRefresh){
			mMsgs.clear();
		}
		if(bean != null && !com.melvetix.utils.Util.isListEmpty(bean.getMymess())){
			mMsgs.addAll(bean.getMymess());
		}
		
		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		// The list is left untouched when the request fails.
		onComplete(false);
	}
	
	public ArrayList<MyMsg> getMsgs() {
		return mMsgs;
	}
}

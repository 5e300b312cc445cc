/*
 * Checks a user against a charging pile by posting the uid, device id and pile number, then keeps
 * the pile and the message text from the reply. Callers read getPile and getMessage after
 * onComplete reports true. Both keep their earlier values when a reply has no body or the request
 * fails.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.models.bean.PileBean;
import com.jalrodex.ykc_ah.new_model.beans.GetPileStatusBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class GetPileStatusModel extends BaseModel {
	private static final String TAG = "GetPileStatusModel";
	/**
	 * Static, and only ever read in this class.
	 */
	private static String mUrl = BASE_URL + "/charge/checkUserAndPile.do";
	private PileBean mPileBean;
	private String message;

	public GetPileStatusModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public void doGetStatus(String uid, String pileNumber) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		String uuid = MyGlobal.getDeviceId();
		if(!Util.isStringEmpty(uuid)){
			params.put("deviceUniqueId", uuid);
		}
		if(!Util.isStringEmpty(pileNumber)){
			// The pile number is sent under the key pileName.
			params.put("pileName", pileNumber);
		}
		
		this.mHttpClient.post(mUrl, GetPileStatusBean.class, params);
	}
	
	public PileBean getPile() {
		return mPileBean;
	}
	
	public String getMessage() {
		return message;
	}

	@Override
	protected void onResponseSuccess(Object response) {
		GetPileStatusBean getBean = (GetPileStatusBean)response;
		
		if(getBean != null){
			mPileBean = getBean.getPile();
			// Both values are taken from the same reply, so after any non-null reply they belong
			// together.
			message = getBean.getMessage();
		}
		
		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		onComplete(false);
	}
}

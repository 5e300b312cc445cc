/*
 * Fetches client parameters, sending the logged-in user's id from Finals.user and the device id
 * when each is available, and stores the parsed ConfigBean. After onComplete reports true, getBean
 * returns it. setBean lets other code put a bean in place without a request.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_model.beans.ConfigBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class GetConfigModel extends BaseModel {
	private static final String TAG = "GetChargeStatusModel";
	private static final String mUrl = BASE_URL + "/client/getClientParams.do";
	private ConfigBean mBean;

	public GetConfigModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public void doGetConfig() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Finals.user is checked for null first, so with no user only the device id is sent, or
		// nothing at all.
		if(Finals.user != null && !Util.isStringEmpty(Finals.user.getId())){
			params.put("uid", Finals.user.getId());
		}
		String uuid = MyGlobal.getDeviceId();
		if(!Util.isStringEmpty(uuid)){
			params.put("deviceUniqueId", uuid);
		}

		this.mHttpClient.post(mUrl, ConfigBean.class, params);
	}
	
	public ConfigBean getBean() {
		return mBean;
	}

	public void setBean(ConfigBean bean) {
		this.mBean = bean;
	}

	@Override
	protected void onResponseSuccess(Object response) {
		// The cast takes the reply as it is, so a null body stores null and still reports success.
		mBean = (ConfigBean)response;		
		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		onComplete(false);
	}
}

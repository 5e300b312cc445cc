/*
 * Requests the permission set for a uid, with the device id when one is known, and stores the
 * parsed GetPermissionBean for getBean to return once onComplete reports true. setBean replaces
 * the stored bean directly.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.new_model.beans.GetPermissionBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.HashMap;

public class GetPermissionModel extends BaseModel {
	private static final String TAG = "GetPermissionModel";
	private static final String mUrl = BASE_URL + "/dict/getPermissions.do";
	private GetPermissionBean mBean;

	public GetPermissionModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public void doGetPermission(String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		// uid is always put, even when null or empty, unlike the device id, which is checked
		// first.
		params.put("uid", uid);
		String uuid = MyGlobal.getDeviceId();
		if(!Util.isStringEmpty(uuid)){
			params.put("deviceUniqueId", uuid);
		}

		this.mHttpClient.post(mUrl, GetPermissionBean.class, params);
	}
	
	public GetPermissionBean getBean() {
		return mBean;
	}

	public void setBean(GetPermissionBean bean) {
		this.mBean = bean;
	}

	@Override
	protected void onResponseSuccess(Object response) {
		// A null body stores null while still reporting success, and a failure keeps the previous
		// bean.
		mBean = (GetPermissionBean)response;		
		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		onComplete(false);
	}
}

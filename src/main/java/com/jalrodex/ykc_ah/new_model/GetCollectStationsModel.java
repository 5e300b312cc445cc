/*
 * Requests the stations a user has collected, sending the device id and uid only when each is
 * non-empty, and keeps the returned stations in a list. After onComplete reports true, getStations
 * gives the result of the latest reply. A failed call reports false and keeps the earlier list.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.new_model.beans.GetStationsBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class GetCollectStationsModel extends BaseModel {
	private static final String TAG = "GetCollectStationsModel";
	private static final String mUrl = BASE_URL + "/user/getAllCollectionStation.do";
	private ArrayList<StationBean> mStations = new ArrayList<StationBean>();

	public GetCollectStationsModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public void doGetCollectStations(String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		String uuid = MyGlobal.getDeviceId();
		// Two Util classes are used here: the app's one for the device id, and the library's one,
		// fully qualified, for the uid and list checks.
		if(!Util.isStringEmpty(uuid)){
			params.put("deviceUniqueId", uuid);
		}
		if(!com.melvetix.utils.Util.isStringEmpty(uid)){
			params.put("uid", uid);
		}

		this.mHttpClient.post(mUrl, GetStationsBean.class, params);
	}
	
	@Override
	protected void onResponseSuccess(Object response) {
		GetStationsBean bean = (GetStationsBean)response;

		// Results from earlier calls are cleared first, so the list holds only the latest
		// stations.
		mStations.clear();
		// A null body or an empty station list leaves the list empty but still reports success.
		if(bean != null && !com.melvetix.utils.Util.isListEmpty(bean.getStations())){
			mStations.addAll(bean.getStations());
		}

		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		onComplete(false);
	}
	
	public ArrayList<StationBean> getStations() {
		// The same list instance is returned across calls, so a caller holding it sees it change
		// on the next success.
		return mStations;
	}
}

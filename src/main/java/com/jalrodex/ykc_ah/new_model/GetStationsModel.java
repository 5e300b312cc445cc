/*
 * Builds a station search from the current location in Finals, an optional filter, an optional
 * city and paging values, posts it, and accumulates the returned stations. isRefresh, saved on
 * each call, decides whether the next reply replaces the list or appends to it. code and notice
 * come from the latest non-null reply. Callers invoke doGetStations, wait for onComplete, then
 * read getStations, getCode and getNotice.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.new_model.beans.CityBean;
import com.jalrodex.ykc_ah.new_model.beans.GetStationsBean;
import com.jalrodex.ykc_ah.new_model.beans.StationFilterBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GetStationsModel extends BaseModel {
	private static final String TAG = "GetStationsModel";
	private static final String mUrl = BASE_URL + "/station/getStations.do";
	private ArrayList<StationBean> mStations = new ArrayList<StationBean>();
	private boolean mIsRefresh;
	private int code;
	private String notice;

	public GetStationsModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public int getCode() {
		return code;
	}
	
	public String getNotice() {
		return notice;
	}

	public void doGetStations(String uid, StationFilterBean filter, CityBean cityBean, String pageNumber, String pageSize, boolean selectCity,
			boolean isRefresh) {
		// Concatenating with an empty string turns the coordinate values from Finals into strings
		// for the request.
		String longitude = Finals.Lbsx + "";
		String latitude = Finals.Lbsy + "";
		String name = null;
		String cityCode = null;
		String cityName = null;
		String areas = null;
		String brands = null;
		String pileKw = null;
		// Defaults to "N", so the discount flag is sent even when there is no filter.
		String isDiscount = "N";
		String serviceObject = null;

		if (filter != null) {
			name = filter.getName();
			brands = filter.getBrands();
			pileKw = filter.getPileKw();
			isDiscount = filter.getIsDiscount();
			serviceObject = filter.getObjects();
			areas = filter.getAreas();
		}
		// A filter with an empty discount flag also falls back to "N". For example, a filter
		// isDiscount of "" sends isDiscount=N.
		if (Util.isStringEmpty(isDiscount)) {
			isDiscount = "N";
		}

		if (cityBean != null) {
			cityCode = cityBean.getCityCode();
			cityName = cityBean.getCityName();
		}
		
		this.mIsRefresh = isRefresh;

		HashMap<String, String> params = new HashMap<String, String>();
		if (!Util.isStringEmpty(longitude)) {
			params.put("lng", longitude);
		}
		if (!Util.isStringEmpty(latitude)) {
			params.put("lat", latitude);
		}
		if (!Util.isStringEmpty(name)) {
			params.put("name", name);
		}
		// city and area are always present in the request. With selectCity false, or an empty
		// value, each is sent as an empty string, so a CityBean passed with selectCity false
		// contributes only its name, as cityName.
		if (selectCity && !Util.isStringEmpty(cityCode)) {
			params.put("city", cityCode);
		}else{
			params.put("city", "");
		}
		if (selectCity && !Util.isStringEmpty(areas)) {
			params.put("area", areas);
		}else{
			params.put("area", "");
		}
		if (!Util.isStringEmpty(brands)) {
			params.put("brands", brands);
		}
		if (!Util.isStringEmpty(pileKw)) {
			params.put("pileKw", pileKw);
		}
		if (!Util.isStringEmpty(serviceObject)) {
			params.put("serviceObject", serviceObject);
		}
		if (!Util.isStringEmpty(isDiscount)) {
			params.put("isDiscount", isDiscount);
		}
		if (!Util.isStringEmpty(pageSize)) {
			params.put("pageSize", pageSize);
		}
		if (!Util.isStringEmpty(pageNumber)) {
			params.put("pageNumber", pageNumber);
		}
		
		String uuid = MyGlobal.getDeviceId();
		// The device id check uses the app's Util, while the other checks use the library's.
		if(!com.jalrodex.ykc_ah.util.Util.isStringEmpty(uuid)){
			params.put("deviceUniqueId", uuid);
		}
		if(!Util.isStringEmpty(uid)){
			params.put("uid", uid);
		}

		// cityName is sent whenever the CityBean has one, whatever selectCity is.
		if(!Util.isStringEmpty(cityName)){
			params.put("cityName", cityName);
		}
		
		this.mHttpClient.post(mUrl, GetStationsBean.class, params);
	}
	
	@Override
	protected void onResponseSuccess(Object response) {
		GetStationsBean bean = (GetStationsBean)response;
		
		// Clearing happens only on refresh, so a non-refresh reply appends its page to the
		// stations already held.
		if(mIsRefresh){
			mStations.clear();
		}
		
		if(bean != null){
			// A null body keeps the earlier code and notice and adds no stations.
			code = bean.getCode();
			if(!Util.isListEmpty(bean.getStations())){
				mStations.addAll(bean.getStations());
			}
			notice = bean.getNotice();
		}

		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		onComplete(false);
	}
	
	public ArrayList<StationBean> getStations() {
		return mStations;
	}
}

/*
 * Holds app-wide static state and constants: the last coordinates, the current city name, request
 * codes and intent keys, the logged-in user and the last invoice. The selected city is cached in
 * memory and also stored through PreferencesUtil under "select_city".
 */
package com.jalrodex.ykc_ah.fusion;

import android.content.Context;

import com.melvetix.utils.PreferencesUtil;
import com.jalrodex.ykc_ah.models.bean.InvoiceBean;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.new_model.beans.CityBean;

public class Finals {
	
	/**
	 * A value of 0.0 means there is no fix yet; MyApplication.startNavigate refuses to navigate
	 * while either value is ≤ 0.
	 */
	public static double Lbsx = 0.0;
	public static double Lbsy = 0.0;
	public static String city = "南京市";
	public static final int  NUMBER1024 = 1024;
	public static final String  PAGESIZE = "20";
	public final static int LIVE_SUC = 0x62;
	public final static int CLOSE_PRO = 0x63;
	public final static int RES_SYS_PHOTO = 0x64;
	public final static int RES_SYS_VIDEO = 0x65;
	public final static int RES_CROP_IMG = 0x6c;
	public final static int RES_SYS_ALBUM = 0x6d;
	public final static int FILE_DOWN_CANCLE = 0x69;
	public final static int MOVE = 0x6a;
	public final static int END = 0x6b;
	public static final String ONLY_FINISH = "only_finish";
	public static final String ONLY_HISTORY = "only_history";
	public static final String SITETYPE = "sitetype";
	public static final String getCarType = "1";
	public static final String returnCarType = "0";
	public static final String FROM_2LOGTIN = "from_2logtin";
	public static final String FROM_2MyInvoice = "from_2myinvoice";

	/**
	 * Null means no user is logged in; CrashHandler reads the id from it, and
	 * MyApplication.controlClose sets it back to null.
	 */
	public static User user = null;
	public static InvoiceBean lastInvoice = null;
	
	/**
	 * Updates the cache and the stored copy together, so a later getSelectCity returns this bean
	 * even after a restart.
	 */
	public static void setSelectCity(Context context, CityBean bean) {
		selectCity = bean;
		PreferencesUtil.saveObject(context, "select_city", selectCity);
	}
	
	private static CityBean selectCity = null;
	/**
	 * Looks in memory first, then in preferences, then falls back to a default bean ("南京市",
	 * "320100") and saves it. The method never returns null.
	 */
	public static CityBean getSelectCity(Context context) {
		if (selectCity == null)
			selectCity = (CityBean) PreferencesUtil.readObject(context, "select_city");
		if (selectCity == null) {
			selectCity = new CityBean("南京市", "320100");
			PreferencesUtil.saveObject(context, "select_city", selectCity);
		}

		return selectCity;
	}
}

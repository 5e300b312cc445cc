/*
 * Callback contract for loading stations: success passes the StationBean list, a message and an
 * isPreferential flag, while failure passes only a message.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.models.bean.StationBean;

import java.util.ArrayList;

/**
 * 获取站点列表的回调
 */
public interface IGetStationsView extends IBaseView{

    void onGetStationsSuccess(ArrayList<StationBean> items, String mes, boolean isPreferential);

    void onGetStationsFailed(String mes);
}

/*
 * Requests a page of stations for a filter and city, showing a cancellable progress dialog while
 * the GetStationsModel works. The model is built with this presenter, and onCompleted hides the
 * dialog and reads the model's stored results. On success the view gets the station list, the
 * notice and a flag derived from the result code; a failed request reaches the view with an empty
 * message.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_model.GetStationsModel;
import com.jalrodex.ykc_ah.new_model.beans.CityBean;
import com.jalrodex.ykc_ah.new_model.beans.StationFilterBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetStationsView;

/**
 * Presenter:获取站点列表
 */

public class GetStationsPresenter extends BasePresenter {
    private static final String TAG = "GetStationsPresenter";

    private IGetStationsView mView;

    private GetStationsModel mModel;

    /**
     * 默认构造函数
     */
    public GetStationsPresenter(Context context, IGetStationsView iView) {
        this.mContext = context;
        this.mView = iView;
        this.mModel = new GetStationsModel(this);
    }

    /**
     * 获取站点列表
     */
    public void getStations(StationFilterBean filter, CityBean cityBean, String pageNumber, String pageSize, boolean selectCity, boolean isRefresh) {
        mView.showProgress("", true);

        // uid stays null when no user is logged in, and the request is still sent without an id.
        String uid = null;
        if (Finals.user != null) {
            uid = Finals.user.getId();
        }
        mModel.doGetStations(uid, filter, cityBean, pageNumber, pageSize, selectCity, isRefresh);
    }

    @Override
    public void onCompleted(boolean isRequestSuccess) {
        mView.hideProgress();
        if (!isRequestSuccess) {
            mView.onGetStationsFailed("");
        } else {
            // The flag is true only for code 112; any other code still reports success, just with
            // the flag false.
            boolean isShowThanxView = mModel.getCode() == 112;
            mView.onGetStationsSuccess(mModel.getStations(), mModel.getNotice(), isShowThanxView);
        }
    }
}

/*
 * Shows the user's favorite stations in a swipe list, opens a station's detail page on tap and
 * removes favorites. initData asks GetCollectStationsPresenter for the list; onGetStationsSuccess
 * copies it into mLstStation, the same list object the CollectStationAdapter holds.
 * cancelCollection sends a request through CollectPresenter, and on success a toast is shown and
 * the list is fetched again so it matches the server.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratec.view.slidelistview.ListViewonSingleTapUpListenner;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.new_presenter.CollectPresenter;
import com.jalrodex.ykc_ah.new_presenter.GetCollectStationsPresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.ICollectView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetStationsView;
import com.jalrodex.ykc_ah.ui.adapter.CollectStationAdapter;
import com.jalrodex.ykc_ah.ui.charging.UIStationDetail;
import com.jalrodex.ykc_ah.ui.pubView.SwipeListView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectStationsActivity extends BaseActivity implements IGetStationsView,ListViewonSingleTapUpListenner,ICollectView{

    private static final String TAG = "CollectStationsActivity";
    private SwipeListView mLvStation;
    private ArrayList<StationBean> mLstStation;
    private BaseAdapter mAdapter;
    private CollectPresenter mCollectPresenter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_station;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TopBarView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.top_back){
                    finish();
                }
            }
        },findViewById(R.id.top_bar),"我的收藏",false);

        mLvStation = (SwipeListView) findViewById(R.id.lv_stations);
        // The first tap swaps in the detail-opening listener and then calls it, so every tap,
        // including the first, opens the detail page.
        mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 单击
                mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 跳转详情
                        if (position>=0 && mLstStation!=null && mLstStation.size()>=1){
                            Bundle bundle  = new Bundle();
                            // StationBean is passed through the bundle as Serializable.
                            bundle.putSerializable("select_station",(Serializable) mLstStation.get(position));
                            jumpToPage(UIStationDetail.class, bundle, false);
                        }
                    }
                });
                // 第一次单击也跳转详情
                mLvStation.getOnItemClickListener().onItemClick(parent, view, position, id);
            }
        });

        TextView tvEmpty = (TextView) findViewById(R.id.tv_no_data);
        tvEmpty.setText("没有收藏的站点");
        mLvStation.setEmptyView(tvEmpty);
    }

    @Override
    protected void initData() {
        getCollectionStations();
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void onSingleTapUp() {

    }

    public void cancelCollection(String stationId){
        // Does nothing when nobody is logged in.
        if (Finals.user == null)return;
        if (mCollectPresenter == null){
            mCollectPresenter = new CollectPresenter(this,this);
        }
        // Called with the flag set to true; the result arrives in onCollectSuccess or
        // onCollectFailed.
        mCollectPresenter.collect(Finals.user.getId(), stationId,true);
    }


    @Override
    public void onGetStationsSuccess(ArrayList<StationBean> list,String notice,boolean showMsg) {
        updateStations(list);
    }

    @Override
    public void onGetStationsFailed(String err) {

    }

    private void getCollectionStations(){
        // Without a user no request is made, so the list stays empty and the empty view shows.
        if (Finals.user != null){
            GetCollectStationsPresenter presenter = new GetCollectStationsPresenter(this,this);
            presenter.getCollectStations(Finals.user.getId());
        }
    }

    private void updateStations(ArrayList<StationBean> lstStation) {
        // The same list object is kept and refilled so the adapter, given it once, sees new
        // contents after notifyDataSetChanged.
        if (mLstStation == null){
            mLstStation = new ArrayList<>(); // 为空判断
        }
        mLstStation.clear(); // 每次清空
        // A null or empty result leaves the list cleared, which shows the empty view.
        if (lstStation != null && lstStation.size()>0){
            mLstStation.addAll(lstStation);
        }
        if (mAdapter == null){
            mAdapter = new CollectStationAdapter(this,mLstStation);
            mLvStation.setAdapter(mAdapter);
        }else mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCollectSuccess() {
        Util.tipToask(this,"删除成功");
        // Fetches again after a removal instead of editing the local list.
        getCollectionStations();
    }

    @Override
    public void onCollectFailed() {

    }
}

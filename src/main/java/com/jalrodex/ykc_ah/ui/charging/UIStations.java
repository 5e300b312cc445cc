/*
 * Lists charging stations in a pull-to-refresh list, loaded twenty per page from the server
 * through PAction. Pulling down reloads page 1 from the current location in Finals. Pulling up
 * asks for the next page from the same saved location, so pages stay consistent. Results arrive as
 * handler messages in responseJSONTaskMsg, which feeds successful station searches into
 * updateStations and rolls the page number back on failure. Tapping a row opens the station detail
 * page with that station, and startNavigate is public for callers outside this class.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParentLocation;
import com.jalrodex.ykc_ah.ui.adapter.StationAdapter;
import com.jalrodex.ykc_ah.ui.pubView.MyGridView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class UIStations extends UIParentLocation implements View.OnClickListener {
    private static final String TAG = "UIStations";
    private PullToRefreshListView mLvStation;
    private BaseAdapter mAdapter = null;
    /**
     * Page to request next: 1 on refresh, raised on each pull-up and lowered again when that
     * request fails.
     */
    private int mPageNumber = 1;
    /**
     * True when the next result replaces the list, false when it is appended.
     */
    private boolean mIsRefresh = true;
    private boolean mIsPopWindow = false;
    private String mDestName = "";
    private PopupWindow mPopupNavWindow = null;
    private ArrayList<StationBean> mLstStation;
    private double mDestLat;
    private double mDestLong;
    private MyGridView mGvCarModel;
    private Button mBtnPileModel0;
    private Button mBtnPileModel1;
    private Button mBtnPileModel2;
    private Button mBtnPileModel3;
    private Button mBtnPileModel4;
    private Button mBtnPileModel5;
    private View viewRoot = null;
    private ScrollView mSvPop;
    /**
     * Location the current page set was queried from. Only a pull-down refresh updates it, so
     * later pages and the adapter's distances use the same point.
     */
    private double lastLng=Finals.Lbsx, lastLat=Finals.Lbsy;
    /**
     * Discount filter read from the launching intent's "is_discount" extra and passed as the last
     * argument of every station query.
     */
    private String mIsDiscount =null;
    private int mNavModel;
    @Override
    protected void create() {
        setContentView(R.layout.activity_stations);
        init();
    }

    @Override
    protected void resume() {
        // Location runs only while the activity is in the foreground.
        startLocation();
    }

    @Override
    protected void pause() {
        stopLocation();
    }

    @Override
    protected void stop() {

    }

    private void init() {
        initViews();
        initData();

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void initViews() {
        topBarView = new TopBarView(this,findViewById(R.id.top_bar),getResources().getString(R.string.title_stations),false,false);
        topBarView.setActionIcon(R.drawable.icon_filtrate);
        mTvLine = (TextView) findViewById(R.id.tv_top_bar_sep_line);
        initListView();
        mIsDiscount=getIntent().getExtras().getString("is_discount");
    }

    private TextView mTvLine ;
    private void initListView() {
        mLvStation = (PullToRefreshListView) findViewById(R.id.lv_stations);
        // BOTH enables pull-down refresh and pull-up paging.
        mLvStation.setMode(PullToRefreshBase.Mode.BOTH);
        mLvStation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNumber = 1;
                mIsRefresh = true;
                lastLng=Finals.Lbsx;
                lastLat=Finals.Lbsy;
                getData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNumber++;
                mIsRefresh = false;
                getData(false);
            }
        });

        mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a station. Row n maps to mLstStation index n-1, so position 1
                // opens the first station.
                if (position < 1 || mLstStation == null || mLstStation.size() < 1) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("select_station", (Serializable) mLstStation.get(position - 1));
                jumpToPage(UIStationDetail.class, bundle, false);
            }
        });
        TextView tvEmpty = (TextView) findViewById(R.id.tv_no_data);
        tvEmpty.setText("没有找到匹配的充电站");
        mLvStation.setEmptyView(tvEmpty);
    }

    private void initData() {
        action = new PAction(p_h);
        // Only the first load shows a progress dialog; pull actions rely on the list's own
        // indicator.
        getData(true);
    }

    private void getData(boolean showProgress) {
        if (action == null) {
            action = new PAction(p_h);
        }
        if (showProgress) {
            showProgressDialog("", true, p_h);
        }
        // The user id is sent when logged in, otherwise null.
        String s=null;
        if (Finals.user!=null){
            s=Finals.user.getId();
        }
        // Coordinates and paging values go as strings, with "20" as the page size; the four null
        // arguments are left unset.
        action.getStations(s,lastLng+"",lastLat+"","20",mPageNumber+"",null,null,null,null,mIsDiscount);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;

        }
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        hideProgressDialog();
        // A what of 100 marks success, and arg1 names the request, with 20013 being the station
        // search.
        if (msg.what == 100) {
            Response response = (Response) msg.obj;
            if (msg.arg1 == 20013) {//充电点搜索
                updateStations(response.lstStation1);
            } else if (msg.arg1 == 30003) {

            }
        } else {
            if (msg.arg1 == 20013) {
                // Undoes the pull-up's increment so the next pull-up retries the same page. A
                // failed page 3 gives 2, and a failed page 1 gives 0, which is clamped back to 1.
                mPageNumber--;
                mPageNumber = mPageNumber < 1 ? 1 : mPageNumber;
            }
            responseErrorMsg(msg);
        }
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        super.responseErrorMsg(msg);
        hideProgressDialog();
        // Ending the refresh here stops the pull indicator after a failure, since updateStations
        // is not reached.
        mLvStation.onRefreshComplete();
    }

    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
        int what = msg.what;
    }

    private void updateStations(ArrayList<StationBean> lstStation) {
        // The list is created on the first result and then reused, so the adapter and item clicks
        // share the same instance.
        if (mLstStation == null) {
            mLstStation = new ArrayList<StationBean>();
        }
        if (mIsRefresh) {
            mLstStation.clear();
        }
        // A null or empty page adds nothing; after a refresh this leaves an empty list, so the
        // empty view shows.
        if (lstStation != null && lstStation.size() > 0) {
            mLstStation.addAll(lstStation);
        }
        // The adapter is built again on every refresh, with the location the query used. Loading
        // more pages only notifies it of changes.
        if (mAdapter == null || mIsRefresh) {
            mAdapter = new StationAdapter(this, mLstStation, lastLat, lastLng);
            mLvStation.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mLvStation.onRefreshComplete();
    }


    /**
     * 启动导航
     *
     * @param dLong 目的地经度
     * @param dLat  目的地纬度
     */
    public void startNavigate(String descName, double dLong, double dLat) {
        // With GPS off, only Util.setGPSMethod runs and the destination is not stored, so the
        // caller must retry.
        if (!Util.isGPSOpen(this)) {
            Util.setGPSMethod(this);
        } else {
            mDestName = descName;
            mDestLat = dLat;
            mDestLong = dLong;
            // The mode is reset to 0 before every navigation.
            mNavModel = 0;
            tryNav();
        }
    }

    /**
     * 开始导航
     */
    private void tryNav() {
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().startNavigate(this, mDestLong, mDestLat, mNavModel);
        }
    }

    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


}

/*
 * Lists charging stations near a point chosen on an earlier search screen, ten per page. Pull-down
 * reloads page one, and pull-up appends the next page. The point comes in as the "point" extra:
 * its name fills the search box and its coordinates go to PAction.getStations. Replies return
 * through p_h as message 20013, and a failed page load steps the page counter back. Tapping a row
 * opens UIStationDetail, while the back button and the search box both close the screen.
 * startNavigate passes a destination to the application's navigation once GPS is on.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.models.bean.SuggestPointBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParentLocation;
import com.jalrodex.ykc_ah.ui.adapter.StationAdapter;
import com.jalrodex.ykc_ah.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 充电站列表
 */
public class UISearchStationResult extends UIParentLocation implements View.OnClickListener {
    private static final String TAG = "UIStations";
    private BaseAdapter mAdapter = null;
    private PullToRefreshListView mLvStation;
    private ArrayList<StationBean> mLstStation;
    private EditText mEtKey;
    private TextView mTvLine;
    private SuggestPointBean mPoint;
    private int mPageNumber = 1;
    private boolean mIsRefresh = true; //刷新（主要是清除原来的数据）
    private boolean mIsPopWindow = false;
    private double mDestLong, mDestLat;
    private int mNavModel;
    private String mDestName = "";
    private PopupWindow mPopupNavWindow = null;
    private View viewRoot = null;

    /**
     * Reset to the current Finals location on each pull-down, but getData sends the point's
     * coordinates, not these.
     */
    private double lastLng = Finals.Lbsx, lastLat = Finals.Lbsy;

    @Override
    protected void create() {
        setContentView(R.layout.ui_search_station_result);
        init();
    }

    @Override
    protected void resume() {
        // Location runs only between resume and pause.
        this.startLocation();
    }

    @Override
    protected void pause() {
        this.stopLocation();

    }

    @Override
    protected void stop() {
    }

    private void init() {
        this.initViews();
        resetTop();
        // Runs after initViews because it writes into mEtKey, which initViews looks up.
        initData();
    }

    private void resetTop() {
        RelativeLayout mBgTitle = (RelativeLayout) findViewById(R.id.top_bar);
        ImageButton top_back = (ImageButton) findViewById(R.id.top_back);

        mBgTitle.setBackgroundColor(Color.rgb(251, 251, 251));
        top_back.setImageResource(R.drawable.btn_back);
    }

    private void initViews() {
        initListView();
        ImageButton ibtnBack = (ImageButton) findViewById(R.id.top_back);
        Button btnSearch = (Button) findViewById(R.id.btn_search);
        mEtKey = (EditText) findViewById(R.id.et_station_search);
        ibtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UISearchStationResult.this.finish();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the search box returns to the previous screen, where the search is edited.
        mEtKey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UISearchStationResult.this.finish();
            }
        });
        mTvLine = (TextView) findViewById(R.id.tv_top_bar_sep_line);
    }

    private void initListView() {
        mLvStation = (PullToRefreshListView) findViewById(R.id.lv_stations);
        // BOTH enables pull-down for a reload and pull-up for the next page.
        mLvStation.setMode(PullToRefreshBase.Mode.BOTH);
        mLvStation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNumber = 1;
                mIsRefresh = true;
                lastLng = Finals.Lbsx;
                lastLat = Finals.Lbsy;
                getData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; if that request fails, the 20013 error branch lowers
                // it again.
                ++mPageNumber;
                // False makes updateStations append this page instead of replacing the list.
                mIsRefresh = false;

                getData(false);
            }
        });

        mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header, so a station row maps to index
                // position - 1.
                if (position >= 1) {
                    if (mLstStation != null && mLstStation.size() >= 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("select_station", (Serializable) mLstStation.get(position - 1));
                        jumpToPage(UIStationDetail.class, bundle, false);
                    }
                }
            }
        });

        TextView tvEmpty = (TextView) findViewById(R.id.tv_no_data);
        tvEmpty.setText("没有找到匹配的充电站");
        // Shown in place of the list whenever the adapter has no rows.
        mLvStation.setEmptyView(tvEmpty);
    }

    private void initData() {
        if (this.getIntent().hasExtra("point")) {
            mPoint = (SuggestPointBean) this.getIntent().getSerializableExtra("point");

            if (mPoint != null) {
                mEtKey.setText(mPoint.getPointName());
            }
        }

        action = new PAction(p_h);

        getData(true);
    }

    private void getData(boolean isShow) {
        if (action == null) {
            action = new PAction(p_h);
        }

        if (isShow) {
            showProgressDialog("", true, p_h);
        }

        String lat = "";
        String lng = "";

        // Without a point, lat and lng are sent as empty strings; a point at latitude 31.8 sends
        // "31.8".
        if (mPoint != null) {
            lat = mPoint.getLat() + "";
            lng = mPoint.getLng() + "";
        }

        String userId = null;

        // userId stays null when nobody is logged in.
        if (Finals.user != null) {
            userId = Finals.user.getId();
        }

        // Asks for 10 stations per page; after one pull-up the page sent is "2".
        action.getStations(userId, lng, lat, "10", mPageNumber + "", "", null, null, null, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        hideProgressDialog();

        if (msg.what == 100) {
            Response res = (Response) msg.obj;

            switch (msg.arg1) {
                case 20013:
                    updateStations(res.lstStation1);
                    break;
                default:
                    break;
            }
        } else {
            switch (msg.arg1) {
                case 20013:
                    // Undoes the increment, so the next pull-up asks for the same page again; the
                    // clamp keeps a failed page-1 load at 1.
                    --mPageNumber;

                    if (mPageNumber < 1) {
                        mPageNumber = 1;
                    }
                    break;
            }

            // Calls this class's override, which also hides the dialog and ends the refresh
            // animation.
            responseErrorMsg(msg);
        }
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        super.responseErrorMsg(msg);
        hideProgressDialog();
        mLvStation.onRefreshComplete();
    }

    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
    }

    /**
     * Example: page 1 with 10 stations, then page 2 with 10 more, gives 20 rows; a pull-down then
     * replaces them with the new page 1.
     */
    private void updateStations(ArrayList<StationBean> stations) {
        if (mLstStation == null) {
            mLstStation = new ArrayList<StationBean>();
        }

        if (mIsRefresh) {
            mLstStation.clear();
        }

        if (stations != null && stations.size() > 0) {
            mLstStation.addAll(stations);
        }

        if (mAdapter == null) {
            // The first successful reply needs mPoint to be set, because its coordinates are
            // passed to the adapter.
            mAdapter = new StationAdapter(this, mLstStation, mPoint.getLat(), mPoint.getLng());
            mLvStation.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        mLvStation.onRefreshComplete();
    }

    public void startNavigate(final String descName, final double dLong, final double dLat) {
        // When GPS is off, only the GPS setting flow runs, and navigation needs a later call.
        if (!Util.isGPSOpen(UISearchStationResult.this)) {
            Util.setGPSMethod(UISearchStationResult.this);
        } else {
            mDestName = descName;
            mDestLat = dLat;
            mDestLong = dLong;

            mNavModel = 0;

            tryNav();
        }
    }

    private void tryNav() {
        // Navigation is skipped when no application instance exists.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().startNavigate(this, mDestLong, mDestLat, mNavModel);
        }
    }

    private String getSdcardDir() {
        // Returns the external storage root only while it is mounted, and null otherwise.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

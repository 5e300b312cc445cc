/*
 * Shows a paged, pull-to-refresh list of charging stations for the selected city, narrowed by a
 * SelectView filter bar and a city picker popup. initData copies cached pile-power and city lists
 * from MyGlobal, requests them when no cities are cached, and then calls fragmentShow.
 * fragmentShow takes the shared filter, may ask whether to switch to the located city, and then
 * loads page 1. getStations reads the persisted city from Finals, asks GetStationsPresenter for a
 * 20-item page, and also requests ads. The presenter callbacks refill the list, roll back the page
 * counter on failure, and refresh the marquee notice.
 */
package com.jalrodex.ykc_ah.new_view.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.utils.PreferencesUtil;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.new_beans.NewCityBean;
import com.jalrodex.ykc_ah.new_beans.PileKwBean;
import com.jalrodex.ykc_ah.new_model.Locater;
import com.jalrodex.ykc_ah.new_model.beans.AdBean;
import com.jalrodex.ykc_ah.new_model.beans.CityBean;
import com.jalrodex.ykc_ah.new_model.beans.GetAdBean;
import com.jalrodex.ykc_ah.new_model.beans.StationFilterBean;
import com.jalrodex.ykc_ah.new_presenter.GetAdPresenter;
import com.jalrodex.ykc_ah.new_presenter.GetStationsPresenter;
import com.jalrodex.ykc_ah.new_presenter.GetSwitchParamsPresenter;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetAdView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetStationsView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetSwitchParamsView;
import com.jalrodex.ykc_ah.new_view.interfaces.OnCitySelected;
import com.jalrodex.ykc_ah.new_view.views.MarqueeTextView1;
import com.jalrodex.ykc_ah.new_view.views.SelectView;
import com.jalrodex.ykc_ah.ui.adapter.CarModelAdapter;
import com.jalrodex.ykc_ah.ui.adapter.LabelAdapter1;
import com.jalrodex.ykc_ah.ui.adapter.StationAdapter;
import com.jalrodex.ykc_ah.ui.charging.UISearchStations;
import com.jalrodex.ykc_ah.ui.charging.UIStationDetail;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.MyGridView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 充电站列表fragment
 */
public class StationsFragment extends BaseFragment implements IGetSwitchParamsView, IGetStationsView, IGetAdView {

    private static final String TAG = "StationsFragment";

    private PullToRefreshListView mLvStation;
    /**
     * Created again in updateStations on each refresh; when more pages load, it is only notified
     * that its data changed.
     */
    private BaseAdapter mAdapter = null;

    /**
     * One-based page to request next. Each full reload resets it to 1, pull-up increments it, and
     * onGetStationsFailed steps it back after a failed load-more.
     */
    private int mPageNumber = 1;
    /**
     * True when the pending request replaces the list. updateStations uses it to decide whether to
     * rebuild the adapter, and onGetStationsFailed uses it to decide whether to roll back the
     * page. getStations forces it to true whenever the page is 1.
     */
    private boolean mIsRefresh = true;

    /**
     * fragmentShow replaces this with the MyGlobal.sFilter reference, so edits made here also
     * change the shared filter. Reset and city selection clear it in place and assign it back to
     * MyGlobal.sFilter.
     */
    private StationFilterBean mFilter = new StationFilterBean();

    /**
     * Local copy of the supported cities. It fills the city popup and is matched against the
     * located city name in isCitySupport and getCityLable.
     */
    private ArrayList<NewCityBean> mLstCities = new ArrayList<>();
    private ArrayList<PileKwBean> mLstPileKws = new ArrayList<>();
    /**
     * Reloaded from Finals.getSelectCity by getStations and isCityChanged, so only a city
     * persisted through Finals.setSelectCity survives a reload.
     */
    private CityBean mCityBean = new CityBean();

    private MyGridView mGvCarModel;

    private MyGridView mGvCities;

    private ImageView mIvCity;// 选择城市图标

    private ImageButton tvSearch;

    /**
     * A new popup is built each time the city picker opens; the city callback dismisses it.
     */
    private PopupWindow mPopWindow;

    private LabelAdapter1 mLabelAdapter;

    /**
     * Anchor below which the city popup drops down.
     */
    private RelativeLayout mRyTop;// 头部布局

    private TextView mTvCity;// 城市名

    private LinearLayout mLyAdNotice;
    private MarqueeTextView1 mTvAdNotice;

    /**
     * Filter bar. buildFilter1 reads the current selections from it; initData1, reset, setAreas
     * and showViews push state into it.
     */
    private SelectView svTop;

    private CarModelAdapter mBrandsAdapter;

    private Button mBtnPileModel0, mBtnPileModel1, mBtnPileModel2, mBtnPileModel3, mBtnPileModel4, mBtnPileModel5;

    private Button mBtnObjectModel0, mBtnObjectModel1, mBtnObjectModel2;

    /**
     * A single list instance that is cleared and refilled on each response; the adapter is built
     * on this same instance.
     */
    private ArrayList<StationBean> mLstStation;

    /**
     * Created lazily on the first getStations call and reused afterwards.
     */
    private GetStationsPresenter mStationsPresenter;

    private ImageButton tvStation;

    private ImageButton tvSelect;

    private ScrollView mSvPop;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_stations, container, false);
        // Wires every child view and listener before the view is returned, so fragmentShow can use
        // svTop and mTvCity.
        initViews(view);
        return view;
    }

    @Override
    protected void initData() {
        // If the lists arrive later, onGetCarBrandsSuccess updates both the local copies and
        // MyGlobal.
        getParams();

        // A null global list leaves the local copy as it is instead of clearing it.
        if (MyGlobal.getPileKws() != null) {
            mLstPileKws.clear();
            mLstPileKws.addAll(MyGlobal.getPileKws());
        }

        if (MyGlobal.getCities() != null) {
            mLstCities.clear();
            mLstCities.addAll(MyGlobal.getCities());
        }

        // Loads page 1, possibly after the city-switch dialog.
        fragmentShow();

        // 检查滚动公告
        checkMarquee();
    }

    /**
     * Hides the notice bar first, then shows it only when the first marquee ad has a non-empty
     * description. With no ads or an empty marquee list the bar stays hidden. INVISIBLE keeps its
     * layout space, so the list does not shift.
     */
    private void checkMarquee() {
        mLyAdNotice.setVisibility(View.INVISIBLE);
        GetAdBean ads = MyGlobal.getAds();
        if (ads != null) {
            ArrayList<AdBean> bean = ads.getMarquee();
            if (bean != null && bean.size() > 0) {
                String notice = bean.get(0).getDescription();
                if (!Util.isStringEmpty(notice)) {
                    mTvAdNotice.setItsText(notice);
                    mLyAdNotice.setVisibility(View.VISIBLE);
                } else {
                    mTvAdNotice.setText("");
                    mLyAdNotice.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void fragmentShow() {

        // Reference assignment: later edits to mFilter act on the shared MyGlobal.sFilter object.
        mFilter = MyGlobal.sFilter;

        // Gives the bar the stored brands, areas, pile power and objects, so it shows the same
        // selection as the filter used for the request.
        svTop.initData1(mFilter.getBrands(), mFilter.getAreas(), mFilter.getPileKw(), mFilter.getObjects());

        // The dialog appears only while MyGlobal.hasCityUpdteTip is false, and either button sets
        // it. "切换" switches through updateCity; "保留" keeps the selected city. Both buttons end by
        // loading page 1.
        if (isCityChanged() && !MyGlobal.hasCityUpdteTip) {
            DialogUtil.showTipDialog(getActivity(), "提示", "当前定位城市与选择的城市不一致，是否切换为当前城市？", new OnDialogBtnClick() {
                @Override
                public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                    super.onDialogBtnClick(v, alertDialog);
                    alertDialog.dismiss();
                    updateCity();
                    MyGlobal.hasCityUpdteTip = true;
                }
            }, new OnDialogBtnClick() {
                @Override
                public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                    super.onDialogBtnClick(v, alertDialog);
                    alertDialog.dismiss();
                    mPageNumber = 1;
                    getStations();

                    MyGlobal.hasCityUpdteTip = true;
                }
            }, "切换", "保留");
        } else {
            // Without a mismatch, or once the tip has been shown, the list reloads from page 1
            // straight away.
            mPageNumber = 1;
            getStations();
        }
    }

    @Override
    protected void fragmentHide() {

    }

    @Override
    protected void resume() {
        // Each resume re-reads the shared filter, repeats the city check and reloads page 1.
        fragmentShow();
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void stop() {

    }

    private void initViews(View view) {

        mRyTop = (RelativeLayout) view.findViewById(R.id.top_bar);
        svTop = (SelectView) view.findViewById(R.id.sv_top);

        initListView(view);

        tvStation = (ImageButton) view.findViewById(R.id.tv_stations);
        tvStation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) getActivity();
                // getActivity() is null while the fragment is detached, so the tab switch is
                // skipped then.
                if (mainActivity != null) {
                    mainActivity.selectTab(0);
                }
            }
        });

        tvSearch = (ImageButton) view.findViewById(R.id.tv_station_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPage(UISearchStations.class, null, false);
            }
        });

        tvSelect = (ImageButton) view.findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWnd();
            }
        });

        // 顶部公告
        mTvAdNotice = (MarqueeTextView1) view.findViewById(R.id.tv_ad_notice);
        mLyAdNotice = (LinearLayout) view.findViewById(R.id.ly_ad_notice);
        mLyAdNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mTvCity = (TextView) view.findViewById(R.id.tv_select_city);
        mIvCity = (ImageView) view.findViewById(R.id.iv_select_city);

        view.findViewById(R.id.ly_top).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The whole top area opens the city picker, not just the label.
                popCityWnd();
            }
        });

        svTop.init(new SelectView.OnSelecter() {
            @Override
            public void onSelect() {
                // Rebuilds the filter from the bar, then reloads from the first page because the
                // result set has changed.
                buildFilter1();
                mPageNumber = 1;
                getStations();


            }

            @Override
            public void onReset() {
                // Cleared in place, so MyGlobal.sFilter points to the same emptied object even
                // before the reassignment.
                mFilter.clear();
                svTop.reset();
                MyGlobal.sFilter = mFilter;
                mPageNumber = 1;
                getStations();
            }
        });
    }

    /**
     * 初始化 listview
     */
    private void initListView(View view) {
        mLvStation = (PullToRefreshListView) view.findViewById(R.id.lv_stations);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        mLvStation.setMode(PullToRefreshBase.Mode.BOTH);
        mLvStation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNumber = 1;
                mIsRefresh = true;
                getStations();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request. If the request fails, onGetStationsFailed
                // decrements it, so the same page is asked for again next time.
                mPageNumber++;
                mIsRefresh = false;
                getStations();
            }
        });


        mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions are offset by one from the list, so position 1 opens the first
                // station; position 0 is ignored.
                if (position >= 1 && mLstStation != null && mLstStation.size() >= 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("select_station", (Serializable) mLstStation.get(position - 1));
                    jumpToPage(UIStationDetail.class, bundle, false);
                }
            }
        });

        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_no_data);
        tvEmpty.setText("没有找到匹配的充电站");
        // Shown by the list whenever its adapter has no items, for example after an empty
        // response.
        mLvStation.setEmptyView(tvEmpty);
    }

    /**
     * 城市列表为空时获取城市、电桩功率配置信息
     */
    private void getParams() {
        // Fetches only when no cities are cached. When cities exist, the cached pile-power list is
        // used as is.
        if (MyGlobal.getCities() == null || MyGlobal.getCities().size() <= 0) {
            GetSwitchParamsPresenter presenter = new GetSwitchParamsPresenter(getActivity(), this);
            presenter.getParams();
        }
    }

    /**
     * 获取充电站列表
     */
    private void getStations() {
        // Page 1 always means a full replace, whichever listener triggered it.
        if (mPageNumber == 1) {
            mIsRefresh = true;
        }

        // Re-read on every load, so a city chosen in the popup or by updateCity takes effect here.
        mCityBean = Finals.getSelectCity(getActivity());
        mTvCity.setText(mCityBean.getCityName());

        // Runs before the request, so the bar's area options belong to the city being queried.
        updateAreas();

        if (mStationsPresenter == null) {
            mStationsPresenter = new GetStationsPresenter(getActivity(), this);
        }

        // Page number and page size go as strings. For example, the first pull-up after a reload
        // sends "2" and "20" with mIsRefresh false.
        mStationsPresenter.getStations(mFilter, mCityBean, mPageNumber + "", "20", true, mIsRefresh);

        // Ads are fetched again with each station request; onGetAdSuccess then refreshes the
        // notice.
        getAds();
    }

    /**
     * Linear search by city code. The first match supplies the bar's areas and stops the loop;
     * with no match, or a null or empty city list, the bar's areas stay unchanged.
     */
    private void updateAreas() {
        ArrayList<NewCityBean> cities = MyGlobal.getCities();
        if (cities != null) {
            int size = cities.size();
            if (size >= 1) {
                for (int i = 0; i < size; i++) {
                    NewCityBean city = cities.get(i);
                    if (city.getCityCode().equals(mCityBean.getCityCode())) {
                        svTop.setAreas(city.getAreas());
                        break;
                    }
                }
            }
        }
    }

    /**
     * A null list leaves the previous local copy in place. The lists are also kept in MyGlobal so
     * the filter bar can offer them.
     */
    @Override
    public void onGetCarBrandsSuccess(ArrayList<PileKwBean> kws, ArrayList<NewCityBean> cities) {
        if (cities != null) {
            mLstCities.clear();
            mLstCities.addAll(cities);
            MyGlobal.setCities(cities);
            // The city list may have just arrived, so the bar's areas are refreshed for the
            // current city.
            updateAreas();
        }

        if (kws != null) {
            mLstPileKws.clear();
            mLstPileKws.addAll(kws);
            MyGlobal.setPileKws(kws);
        }
    }

    @Override
    public void onGetBrandsFailed() {

    }

    private void popCityWnd() {
        // Flips the arrow and hides search while the popup is open; onDismiss restores both.
        mIvCity.setImageResource(R.drawable.icon_drop_up);
        tvSearch.setVisibility(View.INVISIBLE);

        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup rootView = (ViewGroup) mLayoutInflater.inflate(R.layout.layout_select_city, null, true);

        mGvCities = (MyGridView) rootView.findViewById(R.id.gv_city);

        // Height fills the screen below the status bar and a 48dp bar. For example, a 1920px
        // screen with a 72px status bar at 3x density gives 1920 - 72 - 144 = 1704px.
        int h = Util.getScreenHeight(getActivity()) - Util.getStatusBarHeight(getActivity()) - Util.dip2px(getActivity(), 48);

        // The final true makes the popup focusable, so it takes input while shown.
        mPopWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
        mPopWindow.setAnimationStyle(R.style.PopupWindow_Animation_Dialog);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                getActivity().getWindow().setAttributes(lp);

                // Dismissal restores the station and search buttons and the down arrow, whichever
                // way the popup closed.
                tvStation.setVisibility(View.VISIBLE);
                tvSearch.setVisibility(View.VISIBLE);

                mIvCity.setImageResource(R.drawable.icon_drop_down);
            }
        });

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        getActivity().getWindow().setAttributes(lp);

        // The grid is filled only when cities are known; otherwise the popup opens with an empty
        // grid.
        if (mLstCities != null && mLstCities.size() > 0) {
            mLabelAdapter = new LabelAdapter1(getActivity(), mLstCities, new OnCitySelected() {
                @Override
                public void onCitySelected(NewCityBean city) {
                    mPopWindow.dismiss();

                    if (mCityBean == null) {
                        mCityBean = new CityBean();
                    }

                    // The chosen city is persisted through Finals, because getStations re-reads
                    // the city from there rather than using this field.
                    mCityBean.setCityCode(city.getCityCode());
                    mCityBean.setCityName(city.getCityName());
                    Finals.setSelectCity(getActivity(), mCityBean);
                    // The bar and the filter are both cleared, so selections made for the previous
                    // city, such as its areas, are dropped before page 1 loads.
                    svTop.reset();
                    mFilter.clear();
                    MyGlobal.sFilter = mFilter;
                    mPageNumber = 1;
                    getStations();
                }
            });
            // Highlights the currently selected city in the grid.
            mLabelAdapter.setSelectLabels(mCityBean.getCityName());
            mGvCities.setAdapter(mLabelAdapter);
            mGvCities.setFocusable(false);
        }

        mPopWindow.setOutsideTouchable(false);
        // Drops down under the top bar; outside touches are not set to dismiss it.
        mPopWindow.showAsDropDown(mRyTop);
        mPopWindow.update();
    }

    private void buildFilter1() {
        // Coordinates are updated only when a last location exists; otherwise the filter keeps its
        // earlier latitude and longitude.
        AMapLocation location = Locater.getInstance().getLastLocation();
        if (location != null) {
            mFilter.setLatitude(location.getLatitude() + "");
            mFilter.setLongitude(location.getLongitude() + "");
        }

        // Copies every selection from the bar, replacing earlier values even when the bar has
        // nothing selected.
        mFilter.setBrands(svTop.getBrands());
        mFilter.setObjects(svTop.getServerObject());
        mFilter.setPileKw(svTop.getKws());
        mFilter.setAreas(svTop.getAreas());

        // Published, so fragmentShow reads the same filter back later.
        MyGlobal.sFilter = mFilter;
    }

    private void popWnd() {
    }

    private void checkCarModelFilter() {
        String piles = mFilter.getPileKw();

        if (!Util.isStringEmpty(piles)) {
            if (piles.contains(mBtnPileModel0.getText().toString())) {
                mBtnPileModel0.setTag(true);
            }

            if (piles.contains(mBtnPileModel1.getText().toString())) {
                mBtnPileModel1.setTag(true);
            }

            if (piles.contains(mBtnPileModel2.getText().toString())) {
                mBtnPileModel2.setTag(true);
            }

            if (piles.contains(mBtnPileModel3.getText().toString())) {
                mBtnPileModel3.setTag(true);
            }

            if (piles.contains(mBtnPileModel4.getText().toString())) {
                mBtnPileModel4.setTag(true);
            }

            if (piles.contains(mBtnPileModel5.getText().toString())) {
                mBtnPileModel5.setTag(true);
            }
        }
    }

    private void checkObjectFilter() {
        String objects = mFilter.getObjects();
        if (!Util.isStringEmpty(objects)) {
            if (objects.contains("2")) {
                mBtnObjectModel0.setTag(true);
            }

            if (objects.contains("1")) {
                mBtnObjectModel1.setTag(true);
            }

            if (objects.contains("3")) {
                mBtnObjectModel2.setTag(true);
            }
        }
    }

    private void getSelectCondition() {
        mFilter.setLongitude(Finals.Lbsx + "");
        mFilter.setLatitude(Finals.Lbsy + "");

        String bandsSelect = null;
        if (mBrandsAdapter != null) {
            bandsSelect = mBrandsAdapter.getSelectBands();
        }

        mFilter.setBrands(bandsSelect);

        getPileModel();
        getObjectModel();
        buildFilter();
    }

    private void getObjectModel() {
        StringBuffer sbf = new StringBuffer();
        boolean isObjectModel0Check = false;
        if (mBtnObjectModel0.getTag() != null) {
            isObjectModel0Check = (boolean) mBtnObjectModel0.getTag();
        }
        boolean isObjectModel1Check = false;
        if (mBtnObjectModel1.getTag() != null) {
            isObjectModel1Check = (boolean) mBtnObjectModel1.getTag();
        }
        boolean isObjectModel2Check = false;
        if (mBtnObjectModel2.getTag() != null) {
            isObjectModel2Check = (boolean) mBtnObjectModel2.getTag();
        }

        if (isObjectModel0Check) {
            sbf.append("2");
            sbf.append(",");
        }

        if (isObjectModel1Check) {
            sbf.append("1");
            sbf.append(",");
        }

        if (isObjectModel2Check) {
            sbf.append("3");
            sbf.append(",");
        }

        if (sbf.length() > 0) {
            String objects = sbf.toString();
            objects = objects.substring(0, objects.length() - 1);
            mFilter.setObjects(objects);
        } else {
            mFilter.setObjects(null);
        }
    }

    /**
     * 补充定位信息并保存筛选条件
     */
    private void buildFilter() {
        AMapLocation location = Locater.getInstance().getLastLocation();
        if (location != null) {
            mFilter.setLatitude(location.getLatitude() + "");
            mFilter.setLongitude(location.getLongitude() + "");
        }

        saveFilter();
    }

    private void seObjectModelUI() {
        resetObjectModelUI();

        boolean isObjectModel0Check = false;
        if (mBtnObjectModel0.getTag() != null) {
            isObjectModel0Check = (boolean) mBtnObjectModel0.getTag();
        }
        boolean isObjectModel1Check = false;
        if (mBtnObjectModel1.getTag() != null) {
            isObjectModel1Check = (boolean) mBtnObjectModel1.getTag();
        }
        boolean isObjectModel2Check = false;
        if (mBtnObjectModel2.getTag() != null) {
            isObjectModel2Check = (boolean) mBtnObjectModel2.getTag();
        }

        if (isObjectModel0Check) {
            mBtnObjectModel0.setBackgroundResource(R.drawable.btn_blue);
            mBtnObjectModel0.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        }
        if (isObjectModel1Check) {
            mBtnObjectModel1.setBackgroundResource(R.drawable.btn_blue);
            mBtnObjectModel1.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        }
        if (isObjectModel2Check) {
            mBtnObjectModel2.setBackgroundResource(R.drawable.btn_blue);
            mBtnObjectModel2.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        }

    }

    private void sePileModelUI() {
        resetPileModelUI();

        boolean isPileModel0Check = false;
        if (mBtnPileModel0.getTag() != null) {
            isPileModel0Check = (boolean) mBtnPileModel0.getTag();
        }
        boolean isPileModel1Check = false;
        if (mBtnPileModel1.getTag() != null) {
            isPileModel1Check = (boolean) mBtnPileModel1.getTag();
        }
        boolean isPileModel2Check = false;
        if (mBtnPileModel2.getTag() != null) {
            isPileModel2Check = (boolean) mBtnPileModel2.getTag();
        }
        boolean isPileModel3Check = false;
        if (mBtnPileModel3.getTag() != null) {
            isPileModel3Check = (boolean) mBtnPileModel3.getTag();
        }
        boolean isPileModel4Check = false;
        if (mBtnPileModel4.getTag() != null) {
            isPileModel4Check = (boolean) mBtnPileModel4.getTag();
        }
        boolean isPileModel5Check = false;
        if (mBtnPileModel5.getTag() != null) {
            isPileModel5Check = (boolean) mBtnPileModel5.getTag();
        }

        if (isPileModel0Check) {
            mBtnPileModel0.setBackgroundResource(R.drawable.btn_blue);
            mBtnPileModel0.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        }
        if (isPileModel1Check) {
            mBtnPileModel1.setBackgroundResource(R.drawable.btn_blue);
            mBtnPileModel1.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        }
        if (isPileModel2Check) {
            mBtnPileModel2.setBackgroundResource(R.drawable.btn_blue);
            mBtnPileModel2.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        }
        if (isPileModel3Check) {
            mBtnPileModel3.setBackgroundResource(R.drawable.btn_blue);
            mBtnPileModel3.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        }
        if (isPileModel4Check) {
            mBtnPileModel4.setBackgroundResource(R.drawable.btn_blue);
            mBtnPileModel4.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        }
        if (isPileModel5Check) {
            mBtnPileModel5.setBackgroundResource(R.drawable.btn_blue);
            mBtnPileModel5.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        }
    }

    private void resetSelectUI() {
        resetObjectModel();

        resetPileModel();

        if (mLabelAdapter != null) {
            mLabelAdapter.reset();
        }

        if (mBrandsAdapter != null) {
            mBrandsAdapter.reset();
        }
    }

    private void resetPileModelUI() {
        mBtnPileModel0.setBackgroundResource(R.drawable.btn_gray);
        mBtnPileModel1.setBackgroundResource(R.drawable.btn_gray);
        mBtnPileModel2.setBackgroundResource(R.drawable.btn_gray);
        mBtnPileModel3.setBackgroundResource(R.drawable.btn_gray);
        mBtnPileModel4.setBackgroundResource(R.drawable.btn_gray);
        mBtnPileModel5.setBackgroundResource(R.drawable.btn_gray);

        mBtnPileModel0.setTextColor(getResources().getColor(R.color.light_black));
        mBtnPileModel1.setTextColor(getResources().getColor(R.color.light_black));
        mBtnPileModel2.setTextColor(getResources().getColor(R.color.light_black));
        mBtnPileModel3.setTextColor(getResources().getColor(R.color.light_black));
        mBtnPileModel4.setTextColor(getResources().getColor(R.color.light_black));
        mBtnPileModel5.setTextColor(getResources().getColor(R.color.light_black));
    }

    private void resetObjectModelUI() {
        mBtnObjectModel0.setBackgroundResource(R.drawable.btn_gray);
        mBtnObjectModel1.setBackgroundResource(R.drawable.btn_gray);
        mBtnObjectModel2.setBackgroundResource(R.drawable.btn_gray);

        mBtnObjectModel0.setTextColor(getResources().getColor(R.color.light_black));
        mBtnObjectModel1.setTextColor(getResources().getColor(R.color.light_black));
        mBtnObjectModel2.setTextColor(getResources().getColor(R.color.light_black));
    }

    private void resetObjectModel() {
        mBtnObjectModel0.setTag(false);
        mBtnObjectModel1.setTag(false);
        mBtnObjectModel2.setTag(false);
        resetObjectModelUI();
    }

    private void resetPileModel() {
        mBtnPileModel0.setTag(false);
        mBtnPileModel1.setTag(false);
        mBtnPileModel2.setTag(false);
        mBtnPileModel3.setTag(false);
        mBtnPileModel4.setTag(false);
        mBtnPileModel5.setTag(false);

        resetPileModelUI();
    }

    private void getPileModel() {
        StringBuffer sbf = new StringBuffer();
        boolean isPileModel0Check = false;
        if (mBtnPileModel0.getTag() != null) {
            isPileModel0Check = (boolean) mBtnPileModel0.getTag();
        }
        boolean isPileModel1Check = false;
        if (mBtnPileModel1.getTag() != null) {
            isPileModel1Check = (boolean) mBtnPileModel1.getTag();
        }
        boolean isPileModel2Check = false;
        if (mBtnPileModel2.getTag() != null) {
            isPileModel2Check = (boolean) mBtnPileModel2.getTag();
        }
        boolean isPileModel3Check = false;
        if (mBtnPileModel3.getTag() != null) {
            isPileModel3Check = (boolean) mBtnPileModel3.getTag();
        }
        boolean isPileModel4Check = false;
        if (mBtnPileModel4.getTag() != null) {
            isPileModel4Check = (boolean) mBtnPileModel4.getTag();
        }
        boolean isPileModel5Check = false;
        if (mBtnPileModel5.getTag() != null) {
            isPileModel5Check = (boolean) mBtnPileModel5.getTag();
        }

        if (isPileModel0Check) {
            sbf.append(mBtnPileModel0.getText().toString());
            sbf.append(",");
        }

        if (isPileModel1Check) {
            sbf.append(mBtnPileModel1.getText().toString());
            sbf.append(",");
        }

        if (isPileModel2Check) {
            sbf.append(mBtnPileModel2.getText().toString());
            sbf.append(",");
        }

        if (isPileModel3Check) {
            sbf.append(mBtnPileModel3.getText().toString());
            sbf.append(",");
        }

        if (isPileModel4Check) {
            sbf.append(mBtnPileModel4.getText().toString());
            sbf.append(",");
        }

        if (isPileModel5Check) {
            sbf.append(mBtnPileModel5.getText().toString());
            sbf.append(",");
        }

        if (sbf.length() > 0) {
            String piles = sbf.toString();
            piles = piles.substring(0, piles.length() - 1);
            mFilter.setPileKw(piles);
        } else {
            mFilter.setPileKw(null);
        }
    }

    private void cancel() {
        mFilter.clear();
        saveFilter();
        getStations();
    }

    @Override
    public void onGetStationsSuccess(ArrayList<StationBean> list, String notice, boolean showMsg) {
        // showMsg only toggles the filter bar's views; the station list is updated either way.
        if (showMsg) {
            svTop.showViews(true);
        } else {
            svTop.showViews(false);
        }

        updateStations(list);
    }

    @Override
    public void onGetStationsFailed(String err) {
        // Only a failed load-more rolls the page back. For example, a pull-up moves 1 to 2; on
        // failure it returns to 1, so the next pull-up asks for page 2 again. The > 0 guard keeps
        // it from going below zero.
        if (!mIsRefresh && mPageNumber > 0) {
            mPageNumber--;
        }
        // Ends the pull indicator on failure as well, so the list does not stay in the refreshing
        // state.
        mLvStation.onRefreshComplete();
    }

    /**
     * Keeps the same list instance and replaces its contents with the response. A null or empty
     * response leaves it empty, which brings up the empty view.
     */
    private void updateStations(ArrayList<StationBean> lstStation) {
        if (mLstStation == null) {
            mLstStation = new ArrayList<>();
        }

        mLstStation.clear();

        if (lstStation != null && lstStation.size() > 0) {
            mLstStation.addAll(lstStation);
        }

        // The adapter is created again on every refresh with the coordinates held in Finals at that
        // moment. Loading more pages only notifies it of changed data.
        if (mAdapter == null || mIsRefresh) {
            mAdapter = new StationAdapter(getActivity(), mLstStation, Finals.Lbsy, Finals.Lbsx);
            mLvStation.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Stops the pull-to-refresh indicator once the data is in place.
        mLvStation.onRefreshComplete();
    }

    private void saveFilter() {
        // The filter object is stored under the "s_filter" key through PreferencesUtil.
        PreferencesUtil.saveObject(getActivity(), "s_filter", mFilter);
    }

    private void readFilter() {
        mFilter = (StationFilterBean) PreferencesUtil.readObject(getActivity(), "s_filter");

        if (mFilter == null) {
            mFilter = new StationFilterBean();
        }
    }

    private void updateCity() {
        // Replaces mCityBean only if a supported city matches the located name; otherwise the city
        // loaded in isCityChanged is persisted again unchanged.
        getCityLable(Finals.city);

        Finals.setSelectCity(getActivity(), mCityBean);

        mPageNumber = 1;
        // Reloads from page 1 for the newly persisted city.
        getStations();
    }

    /**
     * Matches by containment: a located name "Springfield City" matches a list entry
     * "Springfield". The first matching entry wins, so list order decides when one city name
     * contains another.
     */
    private void getCityLable(String city) {
        int size = mLstCities.size();

        for (int i = 0; i < size; i++) {
            if (city.contains(mLstCities.get(i).getCityName())) {
                mCityBean = new CityBean(mLstCities.get(i).getCityName(), mLstCities.get(i).getCityCode());
                break;
            }
        }
    }

    private boolean isCityChanged() {
        // Side effect: reloads the selected city and updates the label, which fragmentShow relies
        // on before the dialog.
        mCityBean = Finals.getSelectCity(getActivity());
        mTvCity.setText(mCityBean.getCityName());

        String city = mCityBean.getCityName();

        // True only when both names are non-empty, the located name does not contain the selected
        // one, and the located city is supported. For example, selected "A" with located "B City",
        // where B is in the list, gives true.
        if (!Util.isStringEmpty(city) && !Util.isStringEmpty(Finals.city)) {
            if (!Finals.city.contains(city) && isCitySupport(Finals.city)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same containment rule and list as getCityLable, so when this returns true a later
     * getCityLable call on that list finds a match.
     */
    private boolean isCitySupport(String city) {
        int size = mLstCities.size();

        for (int i = 0; i < size; i++) {
            if (city.contains(mLstCities.get(i).getCityName())) {
                return true;
            }
        }

        return false;
    }

    private void getAds() {
        // A new presenter is built for each request; results come back through onGetAdSuccess and
        // onGetAdFailed.
        GetAdPresenter presenter = new GetAdPresenter(getActivity(), this);
        presenter.getAd();
    }

    @Override
    public void onGetAdSuccess() {
        // Updates the notice bar from the refreshed ads, then lets MainActivity refresh its home
        // ad when it is the host.
        checkMarquee();

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateHomeAd();
        }
    }

    @Override
    public void onGetAdFailed(String err) {

    }
}

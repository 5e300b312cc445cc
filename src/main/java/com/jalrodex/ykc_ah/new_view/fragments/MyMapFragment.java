/*
 * Shows charging stations on an AMap map, lets the user filter them and pick a city, and shows the
 * device location as a dot with an accuracy circle. A station load starts in getAllStations, goes
 * to GetStationsPresenter, and returns through onGetStationsSuccess and updateStations. From there
 * a Handler message reaches addAllMarkers and addOverlay, which builds one marker per station;
 * each marker is added only when its logo callback in loadAvatarBitmap finishes. Each marker's
 * snippet holds the station's index in mLstStationShow, and the click handler and detail panel use
 * that index to find the station again. The filter is shared with MyGlobal.sFilter, and location
 * fixes are drawn only after the map has called activate.
 */
package com.jalrodex.ykc_ah.new_view.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melvetix.utils.PreferencesUtil;
import com.melvetix.utils.TypeConvert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.new_beans.NewCityBean;
import com.jalrodex.ykc_ah.new_beans.PileKwBean;
import com.jalrodex.ykc_ah.new_model.Locater;
import com.jalrodex.ykc_ah.new_model.beans.AdBean;
import com.jalrodex.ykc_ah.new_model.beans.CityBean;
import com.jalrodex.ykc_ah.new_model.beans.GetAdBean;
import com.jalrodex.ykc_ah.new_model.beans.StationFilterBean;
import com.jalrodex.ykc_ah.new_model.listener.OnLocationListener;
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
import com.jalrodex.ykc_ah.ui.charging.UISearchStations;
import com.jalrodex.ykc_ah.ui.charging.UIStationDetail;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.CircleImageView;
import com.jalrodex.ykc_ah.ui.pubView.MyGridView;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.SensorEventHelper;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the map's location source (activate/deactivate), the orientation sensor listener, the
 * Locater callback and the view for the station, switch-parameter and ad presenters, so all of
 * these callbacks share the fields below.
 */
public class MyMapFragment extends BaseFragment implements
        SensorEventListener, OnLocationListener, LocationSource, IGetStationsView, IGetSwitchParamsView, IGetAdView {
    // 小蓝点
    public static final String LOCATION_MARKER_FLAG = "mylocation";
    // 更新地图
    protected static final int UPDATE_MAP = 110;
    private static final String TAG = MyMapFragment.class.getSimpleName();
    /**
     * Stroke color of the accuracy circle: a mostly opaque blue outline (alpha 180 of 255).
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Fill color of the accuracy circle; alpha 10 of 255 keeps the map under the circle visible.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private ImageView mIvCity, mIvYouhuiFlag, mIvLogo;
    /**
     * Set to false after the first good fix, so the circle and location dot are created once and
     * only moved afterwards.
     */
    boolean isFirstLoc = true;
    /**
     * Marker whose station is shown in the bottom panel. Tapping it again while the panel is open
     * does not re-center the map; clearMarkers and addOverlay reset it to null.
     */
    private Marker mSelectMarker;
    private FrameLayout mFyNav, mLyStation, mLyAdNotice;
    private ScrollView mSvPop;
    private LinearLayout mLyGoStation;
    private Button btnLocation, mBtnPileModel0, mBtnPileModel1, mBtnPileModel2,
            mBtnPileModel3, mBtnPileModel4, mBtnPileModel5, mBtnObjectModel0,
            mBtnObjectModel1, mBtnObjectModel2;
    private AMap mMap;
    private SensorManager mSensorManager = null;
    private SensorEventHelper mSensorHelper;// 小蓝点帮助类
    private LocationSource.OnLocationChangedListener mListener;// 小蓝点监听
    private Circle mCircle;// 定位精度圆
    private Marker mLocMarker;// 小蓝点
    /**
     * Last azimuth reported by the orientation sensor in onSensorChanged.
     */
    private float mDirection = 0;
    private double mDestLong, mDestLat;
    private String mDestName;
    private int mNavModel;
    /**
     * Read by addOverlay: 1 skips stations of type "2", 2 skips stations of type "1", and 0 keeps
     * every type.
     */
    private int mSelectType = 0;// 0:全部，1：不显示类型2，2：不显示类型1
    private GetStationsPresenter mStationsPresenter;
    /**
     * 处理多个线程交互
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by updateStations, so markers are redrawn after the presenter callback
                // has returned.
                case ADD_OVERLAY:
                    addAllMarkers();
                    break;
                case UPDATE_MAP:
                    // Built off-thread in updateDefaultMap; a null object is ignored rather than
                    // moving the camera.
                    CameraUpdate update = (CameraUpdate) msg.obj;
                    if (update != null) {
                        mMap.moveCamera(update);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Current filter, sent with every station request. resume and the filter callbacks replace it
     * with MyGlobal.sFilter or write it back there, so both references point to the same object.
     */
    private StationFilterBean mFilter = new StationFilterBean();
    private ImageButton tvStation, tvSelect, tvSearch;
    private MyGridView mGvCities, mGvCarModel;
    private CarModelAdapter mBrandsAdapter;
    private PopupWindow mPopWindow, mPopWindowSelectStation;
    private TextView mTvCity;
    private CityBean mCityBean = new CityBean();
    /**
     * mLstStation keeps the last list from the server; mLstStationShow is what markers and the
     * panel index into, so a marker snippet is only valid against the list that was current when
     * addOverlay ran.
     */
    private ArrayList<StationBean> mLstStation, mLstStationShow;
    /**
     * Passed to the station presenter on each load. Set to true for loads driven by the selected
     * city and to false after the locate button recenters on the device.
     */
    private boolean selectCity = true;
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * Zoom used by updateDefaultMap when centering on the device; addOverlay uses the same 11.5 as
     * a literal.
     */
    private float mCurrZoomLevel = 11.5f;// 当前地图缩放级别
    /**
     * Index into mLstStationShow of the station in the panel. It is set when a marker is tapped
     * and read by the panel, go-station and navigation clicks.
     */
    private int mCurrentStationIndex;
    private SelectView svTop;
    private TextView mTvStationName, mTvDistance, mTvAddress, mTvLimit,
            mTvAcPileNum, mTvDcPileNum;
    private TextView mTvParking, tvOrginPrice,
            tvDiscountPrice, tvOrginPriceFlag;
    private RelativeLayout mRyTop;
    private MarqueeTextView1 mTvAdNotice;
    private TextView mTvBaseLine;

    private ArrayList<PileKwBean> mLstPileKws = new ArrayList<>();
    private ArrayList<NewCityBean> mLstCities = new ArrayList<>();
    /**
     * needMoveCenter lets the next addOverlay fit the camera to the stations once and is then
     * cleared. hasMapLoaded and isZooming follow the progress of marker drawing and camera
     * movement.
     */
    private boolean needMoveCenter = true, hasMapLoaded = false, isZooming = true;
    private static final int ADD_OVERLAY = 2000;
    private HashMap<String, BitmapDescriptor> markerBitmap = new HashMap<>();

    public MyMapFragment() {

    }


    /**
     * Binds the panel, top bar and filter views and installs their click handlers. It also calls
     * setUpMap, so the map is configured whenever the layout is inflated.
     */
    private void initViews(View view) {
        mLyStation = (FrameLayout) view.findViewById(R.id.ly_pop_station_info);
        svTop = (SelectView) view.findViewById(R.id.sv_top);
        mTvStationName = (TextView) view
                .findViewById(R.id.tv_station_item_name);
        mTvDistance = (TextView) view.findViewById(R.id.tv_station_item_distance);
        mFyNav = (FrameLayout) view.findViewById(R.id.fy_navigation);
        mTvAddress = (TextView) view.findViewById(R.id.tv_station_item_address);
        mTvLimit = (TextView) view.findViewById(R.id.tv_limit);
        mLyGoStation = (LinearLayout) view.findViewById(R.id.ly_go_station);
        mTvAcPileNum = (TextView) view.findViewById(R.id.tv_total_ac_pile_num);
        mTvDcPileNum = (TextView) view.findViewById(R.id.tv_total_dc_pile_num);
        tvOrginPrice = (TextView) view.findViewById(R.id.tv_orgin_price);
        tvDiscountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
        tvOrginPriceFlag = (TextView) view.findViewById(R.id.tv_orgin_price_flag);

        mTvParking = (TextView) view.findViewById(R.id.tv_parking);
        mRyTop = (RelativeLayout) view.findViewById(R.id.top_bar);
        mTvAdNotice = (MarqueeTextView1) view.findViewById(R.id.tv_ad_notice);
        mLyAdNotice = (FrameLayout) view.findViewById(R.id.ly_ad_notice);
        mIvYouhuiFlag = (ImageView) view.findViewById(R.id.iv_youhui_flag);
        mTvBaseLine = (TextView) view.findViewById(R.id.tv_top_bar_sep_line);
        mIvLogo = (ImageView) view.findViewById(R.id.iv_logo);
        mLyGoStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel only becomes visible after a marker tap has set mCurrentStationIndex,
                // so this lookup uses the station last tapped.
                StationBean sb = mLstStationShow
                        .get(mCurrentStationIndex);
                if (sb != null) {
                    Bundle bundle = new Bundle();
                    // The detail screen reads the station from the "select_station" key; the panel
                    // closes after the jump.
                    bundle.putSerializable("select_station", sb);
                    jumpToPage(UIStationDetail.class, bundle,
                            false);
                    hideStationInfo();
                }
            }
        });

        mLyStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StationBean sb = mLstStationShow
                        .get(mCurrentStationIndex);
                if (sb != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("select_station", sb);
                    jumpToPage(UIStationDetail.class, bundle,
                            false);
                    hideStationInfo();
                }
            }
        });
        mFyNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StationBean sb = mLstStationShow
                        .get(mCurrentStationIndex);
                if (sb == null) {
                    Util.tipToask(getActivity(), "充电站信息缺失");
                    return;
                }
                // The stored coordinate strings are parsed directly here. Unlike the marker tap,
                // there is no empty-string check before navigation starts.
                double dLong = Double.valueOf(sb.getLongitude());
                double dLat = Double.valueOf(sb.getLatitude());
                startNavigate("", dLong, dLat);
                hideStationInfo();
            }
        });

        tvStation = (ImageButton) view.findViewById(R.id.tv_stations);
        tvStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    // Switches the host activity to another tab instead of opening a new page.
                    mainActivity.selectTab(2);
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
            @Override
            public void onClick(View v) {
                popWnd();
            }
        });
        btnLocation = (Button) view.findViewById(R.id.btn_location);
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recenters on the last known fix. If there is no fix yet, the button does
                // nothing.
                AMapLocation loc = Locater.getInstance().getLastLocation();
                if (loc != null) {
                    updateDefaultMap(loc.getLongitude(),
                            loc.getLatitude());
                    // Later loads then pass false to the presenter until something sets selectCity
                    // back to true.
                    selectCity = false;
                }
            }
        });

        mLyAdNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        setUpMap();

        mTvCity = (TextView) view.findViewById(R.id.tv_select_city);
        mIvCity = (ImageView) view.findViewById(R.id.iv_select_city);
        view.findViewById(R.id.ly_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCityWnd();
            }
        });

        // Shared by the panel logo and the marker avatars: RGB_565 halves bitmap memory, and
        // images are cached on disk but not in memory.
        mImgOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false).cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true).build();
        svTop.init(new SelectView.OnSelecter() {
            @Override
            public void onSelect() {
                // Applying the top filter bar rebuilds the filter from its selections and reloads
                // with the camera refitted to the results.
                buildFilter1();
                needMoveCenter = true;
                selectCity = true;
                getAllStations();
            }

            @Override
            public void onReset() {
                // Reset clears both the filter object and the bar, then publishes the empty filter
                // before reloading.
                mFilter.clear();
                svTop.reset();
                MyGlobal.sFilter = mFilter;
                selectCity = true;
                getAllStations();
            }
        });
    }

    private DisplayImageOptions mImgOptions;
    /**
     * Copies the top bar's brand, service-object, power and area selections into mFilter and adds
     * the last fix as the search origin. It publishes the result through MyGlobal.sFilter but does
     * not save it to preferences, unlike buildFilter.
     */
    private void buildFilter1() {
        AMapLocation location = Locater.getInstance().getLastLocation();
        if (location != null) {
            mFilter.setLatitude(location.getLatitude() + "");
            mFilter.setLongitude(location.getLongitude() + "");
        }
        mFilter.setBrands(svTop.getBrands());
        mFilter.setObjects(svTop.getServerObject());
        mFilter.setPileKw(svTop.getKws());
        mFilter.setAreas(svTop.getAreas());
        MyGlobal.sFilter = mFilter;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_main_map, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void initData() {
        if (MyGlobal.getPileKws() != null) {
            mLstPileKws.clear();
            mLstPileKws.addAll(MyGlobal.getPileKws());
        }
        if (MyGlobal.getCities() != null) {
            mLstCities.clear();
            mLstCities.addAll(MyGlobal.getCities());
        }
        getBrands();
        selectCity = true;
        getAllStations();
        checkMarquee();
    }

    /**
     * Starts the ad strip hidden and shows it only when the cached ads hold at least one marquee
     * entry with a non-empty description. Only the first entry is used.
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
        resume();
    }

    @Override
    protected void fragmentHide() {
        pause();
    }

    /**
     * Draws the accuracy circle; the radius is the fix accuracy, which AMap treats as meters.
     */
    private void addCircle(LatLng latlng, double radius) {
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(FILL_COLOR);
        options.strokeColor(STROKE_COLOR);
        options.center(latlng);
        options.radius(radius);
        mCircle = mMap.addCircle(options);
    }

    /**
     * Creates the location dot only once, centered on the point (anchor 0.5, 0.5). Later fixes
     * move it through setPosition in onLocation.
     */
    private void addMarker(LatLng latlng) {
        if (mLocMarker == null) {
            Bitmap bMap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.location_marker);
            BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
            MarkerOptions options = new MarkerOptions();
            options.icon(des);
            options.anchor(0.5f, 0.5f);
            options.position(latlng);
            mLocMarker = mMap.addMarker(options);
        }
    }

    /**
     * Takes the AMap instance from the child map fragment. If that fragment or its map is missing,
     * mMap stays null and none of the map setup or listeners are installed.
     */
    private void setUpMap() {
        FragmentManager fg = getChildFragmentManager();
        if (fg != null) {
            SupportMapFragment mapFragment = (SupportMapFragment) fg
                    .findFragmentById(R.id.map_main);
            if (mapFragment != null) {
                mMap = mapFragment.getMap();
            }

            if (mMap != null) {
                mMap.getUiSettings().setZoomControlsEnabled(true);// 设置默认缩放按钮是否显示
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                mMap.getUiSettings().setLogoBottomMargin(
                        Util.dip2px(getActivity(), 15f));
                // The location source must be set before the location layer is enabled, because
                // enabling it is what makes the map call activate and hand over mListener.
                mMap.setLocationSource(this);// 设置定位监听
                mMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                mMap.setMyLocationType(1);
                // Starts the helper that rotates the location dot; onLocation later gives it the
                // marker once the dot exists.
                mSensorHelper = new SensorEventHelper(getActivity());
                if (mSensorHelper != null) {
                    mSensorHelper.registerSensorListener();
                }

                setupLocationStyle();
                initMapAndLocation();
            }
        }
    }

    private void setupLocationStyle() {
    }

    private void initMapAndLocation() {
        if (mMap != null) {

            mMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    // Any touch on the map closes the station panel, including the touch that
                    // begins a pan or zoom.
                    hideStationInfo();
                }
            });
            mMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                }
            });
            mMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (marker == null) {
                        return false;
                    }

                    // Station markers carry their list index as the snippet (set in addOverlay).
                    // Markers without one fall through to return false, which leaves AMap's
                    // default click behavior in place.
                    String sIndex = marker.getSnippet();
                    if (!Util.isStringEmpty(sIndex)) {

                        int index = TypeConvert.toInt(sIndex);

                        StationBean sb = mLstStationShow.get(index);
                        // 判断当前是否有窗口。
                        if (mLyStation.getVisibility() == View.GONE
                                || marker != mSelectMarker) {
                            if (sb != null) {
                                mLyStation.clearAnimation();
                                Animation animation = AnimationUtils.loadAnimation(
                                        getActivity(), R.anim.popupwindow_bottom_enter
                                );
                                mLyStation.startAnimation(animation);
                                mLyStation.setVisibility(View.VISIBLE);
                                MyGlobal.needShowChargingStatus = false;
                                // Clearing the flag and notifying MainActivity hides its
                                // charging-status bar while the panel covers the bottom of the
                                // screen; hideStationInfo reverses this.
                                showChargingStauts();
                                mTvStationName.setText(sb.getsName());
                                StringBuffer sbf = new StringBuffer();
                                double dLong = 0;
                                double dLat = 0;
                                // Missing coordinates are treated as 0, which gives a large
                                // distance rather than a parse error.
                                if (!Util.isStringEmpty(sb.getLongitude())) {
                                    dLong = Double.valueOf(sb.getLongitude());
                                }
                                if (!Util.isStringEmpty(sb.getLatitude())) {
                                    dLat = Double.valueOf(sb.getLatitude());
                                }
                                double distance = Util.calculateDistance(
                                        Finals.Lbsy,
                                        Finals.Lbsx, dLat, dLong);
                                // The distance is in meters, shown in kilometers. For example,
                                // 2345.0 m becomes 2.345 before formatting to two decimals with
                                // "km" appended. A non-positive result leaves the field empty.
                                if (distance > 0) {
                                    sbf.append(Util.formatWith2Point(distance / 1000d));
                                    sbf.append("km");
                                }
                                mTvDistance.setText(sbf.toString());
                                mTvAddress.setText(sb.getAddress());
                                mTvLimit.setText(sb.getServiceObject());

                                // 状态2和4显示优惠标志
                                if ("2".equals(sb.getStationStatus()) || "4".equals(sb.getStationStatus())) {
                                    mIvYouhuiFlag.setVisibility(View.VISIBLE);
                                } else {
                                    mIvYouhuiFlag.setVisibility(View.GONE);
                                }
                                String imgUrl = sb.getAppLogoWhiteImg();
                                if (!Util.isStringEmpty(imgUrl)) {
                                    mIvLogo.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(imgUrl, mIvLogo, mImgOptions);
                                } else {
                                    mIvLogo.setVisibility(View.GONE);
                                }

                                String acPileNum = sb.getAlternativeCount();
                                String dcPileNum = sb.getDirectCount();

                                // The AC count line is shown only for a non-empty count other than
                                // "0". A missing free count is shown as "0".
                                if (!Util.isStringEmpty(acPileNum) && !"0".equals(acPileNum)) {
                                    String freeAcCount = sb.getFreeAlternativeCount();
                                    if (Util.isStringEmpty(freeAcCount)) {
                                        freeAcCount = "0";
                                    }
                                    String acPileInfo = "交流 " + freeAcCount + "/" + acPileNum;
                                    mTvAcPileNum.setVisibility(View.VISIBLE);
                                    SpannableString spanStr = new SpannableString(acPileInfo);
                                    // The label is two characters plus a space, so the free count
                                    // starts at index 3. For free "5" of "12" the span covers [3,
                                    // 4) and colors only the "5".
                                    spanStr.setSpan(new ForegroundColorSpan(
                                            Color.rgb(0,
                                                    170,
                                                    208)), 3, freeAcCount.length() + 3,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mTvAcPileNum.setText(spanStr);
                                } else {
                                    mTvAcPileNum.setVisibility(View.GONE);
                                }
                                // Same layout as the AC line, for DC piles.
                                if (!Util.isStringEmpty(dcPileNum) && !"0".equals(dcPileNum)) {

                                    String freeDcCount = sb.getFreeDirectCount();
                                    if (Util.isStringEmpty(freeDcCount)) {
                                        freeDcCount = "0";
                                    }
                                    String dcPileInfo = "直流 " + freeDcCount + "/" + dcPileNum;
                                    mTvDcPileNum.setVisibility(View.VISIBLE);
                                    SpannableString spanStr = new SpannableString(dcPileInfo);
                                    spanStr.setSpan(new ForegroundColorSpan(
                                            Color.rgb(0,
                                                    170,
                                                    208)), 3, freeDcCount.length() + 3,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mTvDcPileNum.setText(spanStr);
                                } else {
                                    mTvDcPileNum.setVisibility(View.GONE);
                                }

                                String priceLable = sb.getPriceModeLabel();
                                String originalPrice = sb.getOriginalPrice();
                                String discountPrice = sb.getDiscountPrice();
                                // The two-price layout is used only when there is a discount price
                                // and it differs from the original. The original is then struck
                                // through next to the labelled discount price.
                                if (!Util.isStringEmpty(discountPrice) && !discountPrice.equals(originalPrice)) {
                                    tvDiscountPrice.setVisibility(View.VISIBLE);
                                    tvOrginPriceFlag.setVisibility(View.VISIBLE);
                                    tvDiscountPrice.setText(priceLable + " :" + discountPrice + "元");

                                    tvOrginPrice.setText(originalPrice + "元");
                                    tvOrginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                } else {
                                    tvDiscountPrice.setVisibility(View.GONE);
                                    tvOrginPriceFlag.setVisibility(View.GONE);
                                    // The flags are reset because the same TextView is reused for
                                    // every station; otherwise a strike-through from an earlier
                                    // station would remain. Anti-aliasing is kept.
                                    tvOrginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                                    tvOrginPrice.setText(priceLable + " :" + originalPrice + "元");
                                }

                                String parking = sb.getParkRemark();
                                if (!Util.isStringEmpty(parking)) {
                                    mTvParking.setText(parking);
                                    mTvParking.setVisibility(View.VISIBLE);
                                } else {
                                    mTvParking.setVisibility(View.GONE);
                                }

                                if (mCurrentStationIndex >= 0) {
                                    StationBean bean = mLstStationShow.get(mCurrentStationIndex);
                                }
                                // Saved last, so the panel clicks open the station that was just
                                // rendered.
                                mCurrentStationIndex = index;
                            }
                        }
                        // Returning true consumes the tap. The camera re-centers, keeping the
                        // zoom, only when the selection changes.
                        if (mSelectMarker == marker) {
                            return true;
                        } else {
                            mSelectMarker = marker;
                            LatLng ll = marker.getPosition();
                            mMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
                            return true;
                        }
                    }

                    return false;
                }
            });
        }

    }

    /**
     * Builds a camera update for the point at mCurrZoomLevel on a new thread and posts it as
     * UPDATE_MAP, so moveCamera itself runs on the Handler's thread. Does nothing before the map
     * exists.
     */
    private void updateDefaultMap(final double longitude, final double latitude) {
        if (mMap != null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    LatLng latLng = new LatLng(latitude, longitude);
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                            latLng, mCurrZoomLevel);// 在这里设置地图缩放级别
                    Message msg = mHandler.obtainMessage();
                    msg.what = UPDATE_MAP;
                    msg.obj = update;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }

    }

    /**
     * 更新要显示的充电站并刷新地图标记
     *
     * @param lstStation
     */
    private void updateStations(ArrayList<StationBean> lstStation) {
        // The show list is reused and refilled rather than replaced, so code holding a reference
        // to it sees the new stations. A null argument would fail at addAll.
        mLstStation = lstStation;
        if (mLstStationShow == null) {
            mLstStationShow = new ArrayList<>();
        }
        mLstStationShow.clear();
        mLstStationShow.addAll(lstStation);
        // Drawing is deferred to the Handler rather than done inside the presenter callback.
        mHandler.sendEmptyMessage(ADD_OVERLAY);
    }

    /**
     * 获取当前要显示的充电站，按照区域编码或城市编码过滤
     *
     * @param list
     * @return
     */
    private ArrayList<StationBean> getShowStations(
            ArrayList<StationBean> list) {
        if (list != null && list.size() != 0) {
            ArrayList<StationBean> newList = null;
            int size = list.size();
            newList = new ArrayList<>();
            String areas = mFilter.getAreas();
            if (!Util.isStringEmpty(areas)) {
                for (int i = 0; i < size; i++) {
                    StationBean sb = list.get(i);
                    String areaCode = sb.getAreaCode();
                    if (areas.contains(areaCode)) {
                        newList.add(sb);
                    }
                }
            } else {
                String cityCode = mCityBean.getCityCode();
                for (int i = 0; i < size; i++) {
                    StationBean sb = list.get(i);
                    String code = sb.getCityCode();
                    if (cityCode.equals(code)) {
                        newList.add(sb);
                    }
                }
            }
            return newList;
        } else {
            return null;
        }

    }

    @Override
    protected void resume() {
        mFilter = MyGlobal.sFilter;
        svTop.initData1(mFilter.getBrands(), mFilter.getAreas(), mFilter.getPileKw(), mFilter.getObjects());
        Locater.getInstance().setLocationListener(this);
        startSensor();

        if (!CommonUtil.isNetworkAvailable(getActivity())) {
            Util.tipToaskShort(getActivity(), "网络异常，请请设置和检查网络!");
        } else {
            // The city prompt appears only when the selected city differs from the located,
            // supported city and has not been shown before, because both buttons set the global
            // flag.
            if (isCityDiffient() && !MyGlobal.hasCityUpdteTip) {
                DialogUtil.showTipDialog(getActivity(), "提示",
                        "选择的城市与当前位置不一致，是否保留选择？", new OnDialogBtnClick() {
                            @Override
                            public void onDialogBtnClick(View v,
                                                         AlertDialog alertDialog) {
                                super.onDialogBtnClick(v, alertDialog);
                                alertDialog.dismiss();
                                // First button: keep the chosen city and reload it with the camera
                                // refitted.
                                needMoveCenter = true;
                                selectCity = true;
                                getAllStations();
                                MyGlobal.hasCityUpdteTip = true;
                            }
                        }, new OnDialogBtnClick() {
                            @Override
                            public void onDialogBtnClick(View v,
                                                         AlertDialog alertDialog) {
                                super.onDialogBtnClick(v, alertDialog);
                                alertDialog.dismiss();
                                // Second button: switch to the located city through updateCity.
                                updateCity();
                                MyGlobal.hasCityUpdteTip = true;
                            }
                        }, "保留", "切换");
            } else {
                selectCity = true;
                getAllStations();
            }
        }
    }

    /**
     * Requests switch parameters only when no cities are cached; the results come back in
     * onGetCarBrandsSuccess.
     */
    private void getBrands() {
        if (MyGlobal.getCities() == null || MyGlobal.getCities().size() <= 0) {
            GetSwitchParamsPresenter presenter = new GetSwitchParamsPresenter(getActivity(), this);
            presenter.getParams();
        }
    }

    /**
     * Re-reads the selected city from storage each time, so a city picked elsewhere applies here.
     * The presenter is created lazily and reused. Each station load also refreshes the ads.
     */
    private void getAllStations() {
        needMoveCenter = true;
        mCityBean = Finals.getSelectCity(getActivity());
        mTvCity.setText(mCityBean.getCityName());
        updateAreas();
        if (mStationsPresenter == null) {
            mStationsPresenter = new GetStationsPresenter(getActivity(), this);
        }
        mStationsPresenter.getStations(mFilter, mCityBean, "1", "9999", selectCity, true);
        getAds();
    }

    @Override
    protected void pause() {
        Locater.getInstance().setLocationListener(null);
        stopSensor();
    }

    @Override
    protected void destroy() {
        if (mMap != null) {
            // Turns off the location layer before the parent tears down, so the map stops asking
            // this fragment for locations.
            mMap.setMyLocationEnabled(false);
        }
        super.destroy();
    }

    @Override
    protected void stop() {
    }

    /**
     * Rebuilds every station marker from mLstStationShow. It skips entries without coordinates and
     * those excluded by mSelectType, and on a fresh load fits the camera to the remaining points.
     */
    private void addOverlay() {
        if (mMap != null) {
            clearMarkers();
            if (mSelectMarker != null) {
                mSelectMarker.remove();
                mSelectMarker = null;
            }
            // Each point is compared with the previous one. A single difference clears the flag,
            // so the flag stays true only when every drawn station has the same coordinates.
            boolean isInSamePlace = true;
            LatLngBounds.Builder builder = LatLngBounds.builder();
            LatLng last = null;
            for (int i = 0; i < mLstStationShow.size(); i++) {
                StationBean sb = mLstStationShow.get(i);
                String type = sb.getType();
                if (TextUtils.isEmpty(sb.getLatitude())
                        || TextUtils.isEmpty(sb.getLongitude())) {
                    continue;
                }

                if (mSelectType == 1) {
                    if ("2".equals(type)) {
                        continue;
                    }
                } else if (mSelectType == 2) {
                    if ("1".equals(type)) {
                        continue;
                    }
                }

                LatLng latLng = new LatLng(Double.parseDouble(sb.getLatitude()),
                        Double.parseDouble(sb.getLongitude()));
                if (last != null && !latLng.equals(last)) {
                    isInSamePlace = false;
                }
                last = latLng;

                builder.include(latLng);
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                // The snippet stores i, the index in mLstStationShow and not the count of drawn
                // markers, so skipped entries do not shift the lookup in the click handler.
                options.snippet(TypeConvert.toStr(i));

                try {
                    // The marker is only added to the map from the image callback; a failure here
                    // loses that one station's marker but not the rest of the loop.
                    loadAvatarBitmap(sb, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing the flag first means the camera-finish callback installed in addAllMarkers,
            // which runs addOverlay again after this move, does not move the camera a second time.
            if (needMoveCenter) {
                needMoveCenter = false;
                // Counts come from the whole list, so stations skipped for missing coordinates
                // still count. If every entry was skipped, last is null and the camera stays put.
                if (mLstStationShow.size() > 1) {
                    if (!isInSamePlace) {
                        // Several distinct points: fit them all with 90 dp of padding. Identical
                        // points cannot form a bounds box, so they use a fixed zoom on that point.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), com.melvetix.utils.Util.dip2px(getActivity(), 90f)));
                    } else if (last != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(last, 11.5f));
                    }
                } else if (mLstStationShow.size() == 1) {
                    if (last != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(last, 11.5f));
                    }
                }
            }
        }
    }

    /**
     * Registers this fragment for orientation updates and makes sure the dot-rotation helper is
     * registered. If the helper was created here, it is given the existing location dot.
     */
    private void startSensor() {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getActivity().getSystemService(
                    Context.SENSOR_SERVICE);
        }
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
            mSensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            if (mSensorHelper != null) {
                mSensorHelper.registerSensorListener();
            } else {
                mSensorHelper = new SensorEventHelper(getActivity());
                if (mSensorHelper != null) {
                    mSensorHelper.registerSensorListener();
                    if (mSensorHelper.getCurrentMarker() == null
                            && mLocMarker != null) {
                        mSensorHelper.setCurrentMarker(mLocMarker);
                    }
                }
            }
        }

    }

    /**
     * The manager is set to null so the next startSensor fetches it again and registers anew.
     */
    private void stopSensor() {
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees.
        mDirection = event.values[0];

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Closes the station panel with the exit animation only when it is visible. It sets the global
     * flag and tells MainActivity to show its charging status again, reversing what a marker tap
     * did.
     */
    private void hideStationInfo() {
        if (mLyStation.getVisibility() == View.VISIBLE) {
            mLyStation.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(
                    getActivity(), R.anim.popupwindow_bottom_exit
            );
            mLyStation.startAnimation(animation);
            mLyStation.setVisibility(View.GONE);
            MyGlobal.needShowChargingStatus = true;
            showChargingStauts();
            if (mSelectMarker == null) {
            }
        }
    }

    private void showChargingStauts() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.updateChargeStatusUI();
        }
    }

    private void tryNav() {
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().startNavigate(getActivity(), mDestLong, mDestLat,
                    mNavModel);
        }
    }

    /**
     * When GPS is off, this only sends the user to the GPS settings; navigation starts on the next
     * attempt with GPS on. Otherwise it stores the destination and hands it to the application.
     */
    public void startNavigate(String descName, double dLong, double dLat) {
        if (!Util.isGPSOpen(getActivity())) {
            Util.setGPSMethod(getActivity());
        } else {
            mDestName = descName;
            mDestLat = dLat;
            mDestLong = dLong;
            tryNav();
        }
    }

    /**
     * Draws fixes only after the map has called activate (mListener set) and only when the error
     * code is 0. The first good fix creates the circle and dot, links the dot to the rotation
     * helper and centers the map; later fixes move them. The else branch needs those objects to
     * exist, which isFirstLoc guarantees.
     */
    public void onLocation(AMapLocation location) {
        if (mListener != null && location != null) {
            if (location != null && location.getErrorCode() == 0) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (isFirstLoc) {
                    isFirstLoc = false;
                    addCircle(latLng, location.getAccuracy());// 添加定位精度圆
                    addMarker(latLng);// 添加定位图标
                    mSensorHelper.setCurrentMarker(mLocMarker);// 定位图标旋转
                    updateDefaultMap(latLng.longitude, latLng.latitude);
                } else {
                    mCircle.setCenter(latLng);
                    mCircle.setRadius(location.getAccuracy());
                    mLocMarker.setPosition(latLng);
                }
            }
        }
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        onLocation(location);
    }

    @Override
    public void onLocationFailed(String err) {

    }

    @Override
    public void onGetStationsSuccess(ArrayList<StationBean> list, String notice, boolean showMsg) {
        if (showMsg) {
            svTop.showViews(true);
        } else {
            svTop.showViews(false);
        }
        updateStations(list);
    }

    @Override
    public void onGetStationsFailed(String err) {

    }

    /**
     * 城市选择窗口
     */
    private void popCityWnd() {
        mIvCity.setImageResource(R.drawable.icon_drop_up);
        tvSearch.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_select_city, null, true);
        mGvCities = (MyGridView) rootView.findViewById(R.id.gv_city);
        int h = Util.getScreenHeight(getActivity()) - Util.getStatusBarHeight(getActivity()) - Util.dip2px(getActivity(), 48f);
        mPopWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
        mPopWindow.setAnimationStyle(R.style.PopupWindow_Animation_Dialog);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                getActivity().getWindow().setAttributes(lp);
                tvStation.setVisibility(View.VISIBLE);
                tvSearch.setVisibility(View.VISIBLE);
                mIvCity.setImageResource(R.drawable.icon_drop_down);
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        getActivity().getWindow().setAttributes(lp);

        if (mLstCities != null && mLstCities.size() > 0) {
            mLabelAdapter = new LabelAdapter1(getActivity(), mLstCities, new OnCitySelected() {
                @Override
                public void onCitySelected(NewCityBean city) {
                    // Picking a city saves it as the selection, clears every filter because areas
                    // differ by city, and reloads with the camera refitted.
                    mPopWindow.dismiss();
                    if (mCityBean == null) {
                        mCityBean = new CityBean();
                    }
                    mCityBean.setCityCode(city.getCityCode());
                    mCityBean.setCityName(city.getCityName());
                    Finals.setSelectCity(getActivity(), mCityBean);
                    needMoveCenter = true;

                    svTop.reset();
                    mFilter.clear();
                    MyGlobal.sFilter = mFilter;
                    selectCity = true;
                    getAllStations();
                }
            });
            // Marks the current city in the grid by name.
            mLabelAdapter.setSelectLabels(mCityBean.getCityName());
            mGvCities.setAdapter(mLabelAdapter);
            mGvCities.setFocusable(false);
        }
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.showAsDropDown(mRyTop);
        mPopWindow.update();
    }

    /**
     * Finds the cached city whose code equals the selected city's code and gives its areas to the
     * top bar. Only the first match is used; with no match, the bar keeps its previous areas.
     */
    private void updateAreas() {
        ArrayList<NewCityBean> cities = MyGlobal.getCities();
        if (cities != null) {
            int size = cities.size();
            if (size >= 1) {
                NewCityBean city;
                for (int i = 0; i < size; i++) {
                    city = cities.get(i);
                    if (city.getCityCode().equals(mCityBean.getCityCode())) {
                        svTop.setAreas(city.getAreas());
                        break;
                    }
                }
            }
        }
    }

    private LabelAdapter1 mLabelAdapter;

    private void popWnd() {
    }

    /**
     * Reverse of getObjectModel: for each code found in the saved objects string, the matching
     * button's checked tag is set ("2" first button, "1" second, "3" third). Tags are only ever
     * set to true here, never cleared.
     */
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


    /**
     * Builds the filter from the button panel. The stored coordinates are used first, then brands,
     * power and service objects. buildFilter then replaces the coordinates with the last fix when
     * one exists and saves the filter.
     */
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

    /**
     * Each button's tag holds its checked state, and a null tag counts as unchecked. The checked
     * codes are joined with commas and the last comma removed. For example, first and third
     * checked gives "2,3," and then "2,3". None checked gives null.
     */
    private void getObjectModel() {
        StringBuffer sbf = new StringBuffer();
        boolean isObjectModel0Check = false;
        if (mBtnObjectModel0.getTag() != null) {
            isObjectModel0Check = (Boolean) mBtnObjectModel0.getTag();
        }
        boolean isObjectModel1Check = false;
        if (mBtnObjectModel1.getTag() != null) {
            isObjectModel1Check = (Boolean) mBtnObjectModel1.getTag();
        }
        boolean isObjectModel2Check = false;
        if (mBtnObjectModel2.getTag() != null) {
            isObjectModel2Check = (Boolean) mBtnObjectModel2.getTag();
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
     * Uses the latest fix as the search origin when available and then saves the filter to
     * preferences.
     */
    private void buildFilter() {
        AMapLocation location = Locater.getInstance().getLastLocation();
        if (location != null) {
            mFilter.setLatitude(location.getLatitude() + "");
            mFilter.setLongitude(location.getLongitude() + "");
        }
        saveFilter();
    }

    /**
     * Repaints from the tags: all buttons go gray first, then each checked one turns blue.
     */
    private void seObjectModelUI() {
        resetObjectModelUI();

        boolean isObjectModel0Check = false;
        if (mBtnObjectModel0.getTag() != null) {
            isObjectModel0Check = (Boolean) mBtnObjectModel0.getTag();
        }
        boolean isObjectModel1Check = false;
        if (mBtnObjectModel1.getTag() != null) {
            isObjectModel1Check = (Boolean) mBtnObjectModel1.getTag();
        }
        boolean isObjectModel2Check = false;
        if (mBtnObjectModel2.getTag() != null) {
            isObjectModel2Check = (Boolean) mBtnObjectModel2.getTag();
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

    /**
     * Same repaint as for the object buttons, over the six power buttons.
     */
    private void sePileModelUI() {
        resetPileModelUI();
        boolean isPileModel0Check = false;
        if (mBtnPileModel0.getTag() != null) {
            isPileModel0Check = (Boolean) mBtnPileModel0.getTag();
        }
        boolean isPileModel1Check = false;
        if (mBtnPileModel1.getTag() != null) {
            isPileModel1Check = (Boolean) mBtnPileModel1.getTag();
        }
        boolean isPileModel2Check = false;
        if (mBtnPileModel2.getTag() != null) {
            isPileModel2Check = (Boolean) mBtnPileModel2.getTag();
        }
        boolean isPileModel3Check = false;
        if (mBtnPileModel3.getTag() != null) {
            isPileModel3Check = (Boolean) mBtnPileModel3.getTag();
        }
        boolean isPileModel4Check = false;
        if (mBtnPileModel4.getTag() != null) {
            isPileModel4Check = (Boolean) mBtnPileModel4.getTag();
        }

        boolean isPileModel5Check = false;
        if (mBtnPileModel5.getTag() != null) {
            isPileModel5Check = (Boolean) mBtnPileModel5.getTag();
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

    /**
     * Clears the checked tags and colors of both button groups, then the city and brand adapters'
     * selections.
     */
    private void resetSelectUI() {
        resetObjectModel();
        resetPileModel();
        if(mLabelAdapter!=null){
            mLabelAdapter.reset();
        }
        if(mBrandsAdapter!=null){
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

    /**
     * Same joining as getObjectModel, but each checked power button contributes its visible text.
     * For example, buttons showing "60" and "120" checked give "60,120".
     */
    private void getPileModel() {
        StringBuffer sbf = new StringBuffer();
        boolean isPileModel0Check = false;
        if (mBtnPileModel0.getTag() != null) {
            isPileModel0Check = (Boolean) mBtnPileModel0.getTag();
        }
        boolean isPileModel1Check = false;
        if (mBtnPileModel1.getTag() != null) {
            isPileModel1Check = (Boolean) mBtnPileModel1.getTag();
        }
        boolean isPileModel2Check = false;
        if (mBtnPileModel2.getTag() != null) {
            isPileModel2Check = (Boolean) mBtnPileModel2.getTag();
        }
        boolean isPileModel3Check = false;
        if (mBtnPileModel3.getTag() != null) {
            isPileModel3Check = (Boolean) mBtnPileModel3.getTag();
        }
        boolean isPileModel4Check = false;
        if (mBtnPileModel4.getTag() != null) {
            isPileModel4Check = (Boolean) mBtnPileModel4.getTag();
        }

        boolean isPileModel5Check = false;
        if (mBtnPileModel5.getTag() != null) {
            isPileModel5Check = (Boolean) mBtnPileModel5.getTag();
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

    @Override
    public void onGetCarBrandsSuccess(ArrayList<PileKwBean> kws, ArrayList<NewCityBean> cities) {
        if (kws != null) {
            mLstPileKws.clear();
            mLstPileKws.addAll(kws);
            MyGlobal.setPileKws(kws);
        }
        if (cities != null) {
            mLstCities.clear();
            mLstCities.addAll(cities);
            MyGlobal.setCities(cities);
            updateAreas();
        }
    }

    @Override
    public void onGetBrandsFailed() {

    }

    /**
     * 保存筛选条件
     */
    private void saveFilter() {
        // Saved under the "s_filter" key; readFilter reads the same key.
        PreferencesUtil.saveObject(getActivity(), "s_filter", mFilter);
    }

    /**
     * 读取筛选条件
     */
    private void readFilter() {
        // Falls back to an empty filter when nothing was saved.
        mFilter = (StationFilterBean) PreferencesUtil.readObject(getActivity(), "s_filter");
        if (mFilter == null) {
            mFilter = new StationFilterBean();
        }
        hasReadFilter = true;
    }

    private boolean hasReadFilter;

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Called by AMap after setMyLocationEnabled(true). onLocation draws nothing until this
        // listener is set.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * Chooses the normal or big station icon by status: "2" gives the status2 icon, "3" the
     * status4 icon and "4" the status3 icon. Any other value, null included, gives the status1
     * icon.
     */
    private int getResourceByStatus(String sStatus, boolean isNormalIcon) {
        int resourceId = 0;
        if(isNormalIcon){
            resourceId = R.drawable.icon_station_status1;
        }else{
            resourceId = R.drawable.icon_station_status1_big;
        }
        if ("2".equals(sStatus)) {
            if(isNormalIcon){
                resourceId = R.drawable.icon_station_status2;
            }else{
                resourceId = R.drawable.icon_station_status2_big;
            }
        } else if ("3".equals(sStatus)) {
            if(isNormalIcon){
                resourceId = R.drawable.icon_station_status4;
            }else{
                resourceId = R.drawable.icon_station_status4_big;
            }
        } else if ("4".equals(sStatus)) {
            if(isNormalIcon){
                resourceId = R.drawable.icon_station_status3;
            }else{
                resourceId = R.drawable.icon_station_status3_big;
            }
        }
        return resourceId;

    }

    /**
     * Looks up the located city in the cached list and stores it as the selection before
     * reloading. If no cached name matches, the previous selection is stored again.
     */
    private void updateCity() {
        getCityLable(Finals.city);
        Finals.setSelectCity(getActivity(), mCityBean);
        selectCity = true;
        getAllStations();
    }

    /**
     * Takes the first cached city whose name occurs inside the located city string; with no match,
     * mCityBean is left unchanged.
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

    /**
     * Also reloads the selected city and its label as a side effect. It returns true only when
     * both names are non-empty, the located string does not contain the selected name, and the
     * located city is supported. For example, located "Bcity" and selected "A" with "B" in the
     * list gives true.
     */
    private boolean isCityDiffient() {
        mCityBean = Finals.getSelectCity(getActivity());
        mTvCity.setText(mCityBean.getCityName());
        String city = mCityBean.getCityName();
        if (Util.isStringEmpty(city)) {
            return false;
        }
        if (Util.isStringEmpty(Finals.city)) {
            return false;
        }
        if (!Finals.city.contains(city)) {
            if (isCitySupport(Finals.city)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Membership is by containment: a cached name that occurs inside the located string counts as
     * supported.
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

    /**
     * Installs a camera listener, replacing any earlier one, that redraws every marker after each
     * camera movement ends. It then draws once right away. It does nothing when no city is
     * selected.
     */
    private void addAllMarkers() {
        if (mCityBean != null) {
            hasMapLoaded = false;
            mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    isZooming = true;
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    isZooming = false;
                    addOverlay();
                    hasMapLoaded = true;
                }
            });
            addOverlay();
            hasMapLoaded = true;
        }
    }

    // 标记异步加载: 清除后仍在加载的旧标记不再加到地图上
    private int mMarkerGeneration;

    /**
     * Incrementing the generation makes image callbacks from earlier rounds drop their markers.
     * mSelectMarker is cleared because its marker is being removed.
     */
    private void clearMarkers() {
        mMarkerGeneration++;
        mSelectMarker = null;
        int size = markers.size();
        if (size >= 1) {
            for (int i = 0; i < size; i++) {
                markers.get(i).remove();
            }
            markers.clear();
        }
    }

    /**
     * Inflates a fresh marker view for each station and records the current generation. The marker
     * is rendered from that view and added in the load callback. Failures are routed to the
     * completion path with no bitmap, so the station still gets a marker.
     */
    private void loadAvatarBitmap(final StationBean sb, final MarkerOptions options) throws Exception {
        if (sb != null) {
            final View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pop_location_avatar, null);
            if (rootView == null) {
                return;
            }
            // A null logo becomes an empty URL, which takes the synchronous path at the end of
            // this method.
            String url = sb.getAppLogoImg() == null ? "" : sb.getAppLogoImg().trim();
            final int generation = mMarkerGeneration;
            final CircleImageView ivAvatar = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
            final ImageView ivPopBg = (ImageView) rootView.findViewById(R.id.iv_pop_bg);
            final ImageView ivYouhuiFlag = (ImageView) rootView.findViewById(R.id.iv_yh_flag);
            ImageLoadingListener listener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View
                        view, FailReason failReason) {
                    Log.d("err", s);
                    onLoadingComplete(s, view, null);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // 没有或加载不到logo的充电站也要显示标记
                    if (generation == mMarkerGeneration) {
                        String status = sb.getStationStatus();
                        // Statuses "1" and "2" use one background and "3" and "4" the other; "2"
                        // and "4" also show the discount badge. Any other status gets the first
                        // background without a badge.
                        if("1".equals(status)){
                            ivPopBg.setImageResource(R.drawable.icon_point_kx_1);
                            ivYouhuiFlag.setVisibility(View.GONE);
                        }else if("2".equals(status)){
                            ivPopBg.setImageResource(R.drawable.icon_point_kx_1);
                            ivYouhuiFlag.setVisibility(View.VISIBLE);
                        }else if("3".equals(status)){
                            ivPopBg.setImageResource(R.drawable.icon_point_ml_1);
                            ivYouhuiFlag.setVisibility(View.GONE);
                        }else if("4".equals(status)){
                            ivPopBg.setImageResource(R.drawable.icon_point_ml_1);
                            ivYouhuiFlag.setVisibility(View.VISIBLE);
                        }else{
                            ivPopBg.setImageResource(R.drawable.icon_point_kx_1);
                            ivYouhuiFlag.setVisibility(View.GONE);
                        }
                        if (bitmap != null) {
                            ivAvatar.setImageBitmap(bitmap);
                        }
                        // The view is rendered to a bitmap at this moment, so the avatar and
                        // background must be set before this line.
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(rootView);
                        options.icon(bitmapDescriptor);
                        // Markers are added from the image-load callback (also when the logo is
                        // empty or fails to load), so they appear one by one as images arrive.
                        markers.add(mMap.addMarker(options));
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            };
            if (Util.isStringEmpty(url)) {
                // With no URL, the completion runs at once, so the marker is added while
                // addOverlay is still looping.
                listener.onLoadingComplete(url, ivAvatar, null);
            } else {
                ImageLoader.getInstance().displayImage(url, ivAvatar, mImgOptions, listener);
            }

        }
    }

    private void getAds() {
        // A new presenter is made on each call; the result arrives in onGetAdSuccess or
        // onGetAdFailed.
        GetAdPresenter presenter = new GetAdPresenter(getActivity(), this);
        presenter.getAd();
    }

    @Override
    public void onGetAdSuccess() {
        // New ads refresh the marquee here and, when the host is MainActivity, its home ad as
        // well.
        checkMarquee();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateHomeAd();
        }
    }

    @Override
    public void onGetAdFailed(String err) {
    }

}

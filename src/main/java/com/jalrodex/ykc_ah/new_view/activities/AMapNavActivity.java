/*
 * Shows a start and an end coordinate from the launching intent, the straight-line distance
 * between them and a map marker for each, and speaks the distance aloud. initVariables reads the
 * four coordinate extras and prepares the shared text-to-speech controller, which initViews then
 * uses after computing the distance. destroy stops speech when the screen goes away. The map part
 * is optional: without the map fragment only the text and speech are produced.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

/**
 * 导航：地图上标出当前位置(start_lat/start_lng)与目的地(end_lat/end_lng)，
 * 显示直线距离并语音播报。
 */
public class AMapNavActivity extends BaseActivity implements View.OnClickListener {

    private LatLng mStart, mEnd;
    private TTSController mTts;

    @Override
    protected void initVariables() {
        // Missing extras default to 0, so an absent coordinate becomes latitude or longitude 0
        // rather than failing.
        mStart = new LatLng(getIntent().getDoubleExtra("start_lat", 0), getIntent().getDoubleExtra("start_lng", 0));
        mEnd = new LatLng(getIntent().getDoubleExtra("end_lat", 0), getIntent().getDoubleExtra("end_lng", 0));
        // The controller is obtained with the application context and initialised here so it is
        // ready before initViews starts speaking.
        mTts = TTSController.getInstance(getApplicationContext());
        mTts.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_amap_nav;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.nav_title), false);
        // The distance comes back in metres and is divided by 1000 for kilometres, e.g. 12345 m
        // becomes 12.345 before Util.formatWith2Point formats it. The same string is reused for
        // the label and for speech.
        double meters = Util.calculateDistance(mStart.latitude, mStart.longitude, mEnd.latitude, mEnd.longitude);
        String distance = Util.formatWith2Point(meters / 1000) + "公里";
        ((TextView) findViewById(R.id.tv_nav_info)).setText(
                getResources().getString(R.string.nav_start) + "：" + mStart.latitude + "," + mStart.longitude + "\n"
                + getResources().getString(R.string.nav_end) + "：" + mEnd.latitude + "," + mEnd.longitude + "\n"
                + "直线距离约 " + distance);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_nav);
        // If the fragment or its map is unavailable, markers and camera positioning are skipped
        // while text and speech still run.
        AMap map = mapFragment == null ? null : mapFragment.getMap();
        if (map != null) {
            map.addMarker(new MarkerOptions().position(mStart).snippet(getResources().getString(R.string.nav_start)));
            map.addMarker(new MarkerOptions().position(mEnd).snippet(getResources().getString(R.string.nav_end)));
            // Fitting the camera to bounds built from both points keeps start and end visible,
            // with 60 dp converted to pixels as padding around them.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds.builder().include(mStart).include(mEnd).build(), Util.dip2px(this, 60)));
        }
        mTts.startSpeaking();
        mTts.playText("开始导航，目的地直线距离约" + distance);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    @Override
    public void destroy() {
        // Speech is stopped here because the controller is shared through getInstance rather than
        // owned by this screen.
        mTts.stopSpeaking();
    }
}

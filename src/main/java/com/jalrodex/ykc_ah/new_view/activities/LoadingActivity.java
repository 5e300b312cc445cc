/*
 * Shows a startup splash that holds an optional advertisement for a short countdown, then opens
 * either the first-run guide or the main screen. When the network is available, initData requests
 * the switch parameters and the ad together; the ad reply (success or failure) starts the
 * countdown, and offline starts it at once. A Timer thread posts ticks to mHandler on the main
 * thread, which updates the skip label and calls jumpToMain when the count reaches zero.
 * mIsLoadingAd links the ad page to the countdown, so the splash waits for the ad page to return
 * before leaving.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.new_beans.NewCityBean;
import com.jalrodex.ykc_ah.new_beans.PileKwBean;
import com.jalrodex.ykc_ah.new_model.beans.AdBean;
import com.jalrodex.ykc_ah.new_model.beans.GetAdBean;
import com.jalrodex.ykc_ah.new_presenter.GetAdPresenter;
import com.jalrodex.ykc_ah.new_presenter.GetSwitchParamsPresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetAdView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetSwitchParamsView;
import com.jalrodex.ykc_ah.ui.UserGuiderActivity;
import com.jalrodex.ykc_ah.ui.main.UIAction;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity implements IGetAdView, IGetSwitchParamsView {

    private ImageView mIvAd;
    private DisplayImageOptions mImgOptions;
    /**
     * True while the ad page opened from mIvAd is showing; jumpToMain then stops the timer but
     * does not navigate.
     */
    private boolean mIsLoadingAd = false;
    private String mAdUrl;
    private String mAdTitle;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Ticks arrive at 0, 1, 2 and 3 seconds showing 3, 2, 1, 0, so navigation happens at about 3
     * seconds and mTick ends at -1.
     */
    private int mTick = 3;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The decrement follows the label update and the zero check, so the first tick shows 3
            // rather than 2.
            if (mTvSkip != null) {
                mTvSkip.setText("跳过 " + mTick);
            }
            if(mTick == 0){
                jumpToMain();
            }
            mTick--;
        }
    };
    private TextView mTvSkip;

    @Override
    protected void initVariables() {
        // RGB_565 drops the alpha channel to halve bitmap memory; the image is cached on disk
        // only, and EXIF orientation is applied.
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A launch into a task that already has activities closes this splash instead of
        // restarting the app flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        mIvAd = (ImageView) findViewById(R.id.iv_loading_ad);
        mTvSkip = (TextView) findViewById(R.id.tv_loading_skip);
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();
            }
        });
        mIvAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens when the ad carries no link; 2000 is the request code that
                // activityResult matches.
                if(!Util.isStringEmpty(mAdUrl)){
                    mIsLoadingAd = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("contentUrl", mAdUrl);
                    bundle.putString("title", mAdTitle);
                    jumpToPage(UIAction.class, bundle, true, 2000, false);
                }
            }
        });
    }

    @Override
    protected void activityResult(int requestCode, int resultCode, Intent data) {
        super.activityResult(requestCode, resultCode, data);
        // If the countdown expired while the ad page was open, mTick is at most 0 here, so the
        // deferred navigation happens now; otherwise the running countdown finishes it.
        if(requestCode == 2000){
            mIsLoadingAd = false;
            if(mTick <= 0){
                jumpToMain();
            }
        }
    }

    private void jumpToMain(){
        stopCountDown();
        if(!mIsLoadingAd){
            // The "first" flag defaults to true, so a missing value sends the user to the guide.
            boolean isFirst = MyApplication.getInstance().readBoolean("first", true);
            if (isFirst) {
                jumpToPage(UserGuiderActivity.class, null, true);
            } else {
                jumpToPage(MainActivity.class, null, true);
            }
        }
    }

    @Override
    protected void initData() {
        // initViews has already closed a second launch into an existing task
        if (isFinishing()) {
            return;
        }
        // Without a network the countdown starts immediately; with one, it waits for the ad
        // callback.
        if (Util.isNetworkAvailable(this)) {
            getBrands();
            GetAdPresenter presenter = new GetAdPresenter(this, this);
            presenter.getAd();
        } else {
            startCountDown();
        }
    }

    @Override
    public void destroy() {
        stopCountDown();
        // Dropping queued ticks keeps a late message from navigating after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void onGetAdSuccess() {
        disPlayAdImage();
    }

    @Override
    public void onGetAdFailed(String err) {
        startCountDown();
    }

    private void disPlayAdImage() {
        String url = null;
        GetAdBean bean = MyGlobal.getAds();
        // Only the first entry of the loading list is used; with no usable image the countdown
        // still starts over a blank view.
        if (bean != null && bean.getLoading() != null && bean.getLoading().size() > 0) {
            AdBean ads = bean.getLoading().get(0);
            if (ads != null) {
                url = ads.getImageUrl();
                mAdUrl = ads.getUrl();
                mAdTitle = ads.getTitle();
            }
        }
        if (!Util.isStringEmpty(url) && mIvAd != null) {
            ImageLoader.getInstance().displayImage(url, mIvAd, mImgOptions);
        }
        startCountDown();
    }

    private void startCountDown(){
        // Prevents a timer from starting after initViews has finished the activity.
        if (isFinishing()) {
            return;
        }
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // Delay 0 sends the first tick immediately, then one tick per second.
        mTimer.schedule(mTask, 0, 1000);
    }

    private void stopCountDown(){
        if(mTask != null){
            mTask.cancel();
        }
        if(mTimer != null){
            mTimer.cancel();
        }
    }

    private void getBrands() {
        GetSwitchParamsPresenter presenter = new GetSwitchParamsPresenter(this, this);
        presenter.getParams();
    }

    @Override
    public void onGetCarBrandsSuccess(ArrayList<PileKwBean> pileKws, ArrayList<NewCityBean> cities) {
        // A null list leaves the previously stored global value in place.
        if(pileKws != null){
            MyGlobal.setPileKws(pileKws);
        }
        if(cities != null){
            MyGlobal.setCities(cities);
        }
    }

    @Override
    public void onGetBrandsFailed() {

    }
}

/*
 * Shows one charging station, passed as the "select_station" intent extra, in a three-page
 * ViewPager of piles, detail and comments fragments whose tab labels and sliding bars follow the
 * current page. The station's id drives two presenters: CollectPresenter adds or removes the
 * user's collection of it, and GetSaturationPresenter loads data for MyLineChartView in a panel
 * that can be closed. isConnection holds the collection state as "0" or "1", and mCollectCancel
 * records which direction the last collect request went, so the success callback can set the
 * matching icon. initViews dereferences mStationBean, so the extra must be present.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.new_beans.PHDBean;
import com.jalrodex.ykc_ah.new_presenter.CollectPresenter;
import com.jalrodex.ykc_ah.new_presenter.GetSaturationPresenter;
import com.jalrodex.ykc_ah.new_view.activities.BaseActivity;
import com.jalrodex.ykc_ah.new_view.fragments.StationCommentsFragment;
import com.jalrodex.ykc_ah.new_view.interfaces.ICollectView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetSaturationView;
import com.jalrodex.ykc_ah.new_view.views.MyLineChartView;
import com.jalrodex.ykc_ah.ui.adapter.MyFragmentPagerAdapter;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

import java.util.ArrayList;

public class UIStationDetail extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
        , ICollectView, IGetSaturationView {
    private MyLineChartView mChart;

    /**
     * Reads the pager directly rather than mCurrentIndex.
     */
    public int getmCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    private ImageView view_sliding_bar;
    private ImageView view_sliding_bar1;
    private ImageView view_sliding_bar2;
    private LinearLayout mLyChart;
    private TextView mTvPiles;
    private TextView mTvStationDetail;
    private TextView mTvComments;
    private ViewPager mViewPager;
    private int mCurrentIndex = 0;    //默认进入的时候为0
    private StationBean mStationBean;
    private UIPilesFragment mFgPiles;
    private UIStationDetailFragment mFgStationDetail;
    private StationCommentsFragment mCommentsFragment;
    private ArrayList<Fragment> fragmentList;
    /**
     * Set only through showCollectionIcon; any value other than "1" counts as not collected.
     */
    private String isConnection = "0";//0:未收藏,1收藏
    /**
     * Direction of the last collect request: true when it removed the collection.
     */
    private boolean mCollectCancel = false;
    private CollectPresenter mCollectPresenter;
    private LinearLayout lyAd;

    private void initImageView() {

        // 初始化图片游标
        view_sliding_bar = (ImageView) findViewById(R.id.view_sliding_bar);
        view_sliding_bar1 = (ImageView) findViewById(R.id.view_sliding_bar1);
        view_sliding_bar2 = (ImageView) findViewById(R.id.view_sliding_bar2);
    }

    @Override
    protected void initVariables() {
        // Without this extra mStationBean stays null.
        if (getIntent() != null && getIntent().hasExtra("select_station"))
            mStationBean = (StationBean) getIntent().getSerializableExtra("select_station");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_station_detail;
    }

    private TopBarView topBarView;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        topBarView = new TopBarView(this, findViewById(R.id.top_bar), mStationBean.getsName(), true, false);
        topBarView.setActionIcon(R.drawable.ic_uncollect);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        mTvPiles = (TextView) findViewById(R.id.tv_piles);
        mTvStationDetail = (TextView) findViewById(R.id.tv_station_detail);
        mTvComments = (TextView) findViewById(R.id.tv_station_comments);
        mTvPiles.setOnClickListener(this);
        mTvStationDetail.setOnClickListener(this);
        mTvComments.setOnClickListener(this);
        initImageView();
        fragmentList = new ArrayList<Fragment>();
        Bundle bundle = new Bundle();
        // The piles and detail fragments share one Bundle holding the whole station, while the
        // comments fragment gets only the id and name.
        bundle.putSerializable("select_station", mStationBean);
        mFgPiles = new UIPilesFragment();
        mFgStationDetail = new UIStationDetailFragment();
        mFgPiles.setArguments(bundle);
        mFgStationDetail.setArguments(bundle);
        mCommentsFragment = new StationCommentsFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("id", mStationBean.getId());
        bundle1.putString("name", mStationBean.getsName());
        mCommentsFragment.setArguments(bundle1);
        fragmentList.add(mFgPiles);
        fragmentList.add(mFgStationDetail);
        fragmentList.add(mCommentsFragment);
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.setOnPageChangeListener(this);
        // mCurrentIndex is 0 at this point, so the piles page opens first.
        mViewPager.setCurrentItem(mCurrentIndex);

        mChart = new MyLineChartView(this, getWindow().getDecorView());
        mLyChart = findViewById(R.id.ly_chart);
        int sH = Util.getScreenHeight(this);
        // Chart panel height is the screen height less 180dp: on a 1920px screen where 180dp is
        // 540px, that gives 1380px.
        int leftH = sH - Util.dip2px(this, 180);
        ViewGroup.LayoutParams lp = mLyChart.getLayoutParams();
        lp.height = leftH;
        mLyChart.setLayoutParams(lp);

        lyAd = findViewById(R.id.ly_home_ad);
        // The empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        findViewById(R.id.ly_home_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon hides the panel without loading any data.
                showChart(false);
            }
        });
    }

    public void showChart(boolean show) {
        // Each time the panel is shown, a new saturation request is sent; hiding it sends none.
        if (show) {
            lyAd.setVisibility(View.VISIBLE);
            doGetSaturation();
        } else
            lyAd.setVisibility(View.GONE);

    }

    private void doGetSaturation() {
        // A new presenter is made for each request; results come back through
        // onGetSaturationSuccess or onGetSaturationFailed.
        GetSaturationPresenter presenter = new GetSaturationPresenter(this, this);
        presenter.getSaturation(mStationBean.getId());
    }

    @Override
    protected void initData() {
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab labels map to pages 0, 1 and 2; onPageSelected then restyles the tabs.
            case R.id.tv_piles:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_station_detail:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_station_comments:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.top_action:
                onAction();
                break;
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void onAction() {
        onCollection();
    }

    private void onCollection() {
        boolean isCancel = false;
        // A user who is not logged in is sent to the login page and no request is made.
        if (Finals.user == null)// 未登录
            jumpToPage(UILogin.class, null, false);
        else {
            if ("1".equals(isConnection)) // 已收藏，则取消收藏
                isCancel = true;
            // Created on the first tap and reused for later ones.
            if (mCollectPresenter == null)
                mCollectPresenter = new CollectPresenter(this, this);
            // Saved before the call, so onCollectSuccess knows which state to show.
            mCollectCancel = isCancel;
            mCollectPresenter.collect(Finals.user.getId(), mStationBean.getId(), isCancel);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // All three bars are hidden first, so exactly one is visible for pages 0 to 2.
        view_sliding_bar.setVisibility(View.INVISIBLE);
        view_sliding_bar1.setVisibility(View.INVISIBLE);
        view_sliding_bar2.setVisibility(View.INVISIBLE);
        switch (arg0) {
            case 0:
                // Only the piles page reapplies the collection icon, which also shows the top-bar
                // action.
                showCollectionIcon(isConnection);
                view_sliding_bar.setVisibility(View.VISIBLE);
                mTvPiles.setTextColor(getResources().getColor(R.color.common_text_blue_color));
                mTvStationDetail.setTextColor(getResources().getColor(R.color.light_black));
                mTvComments.setTextColor(getResources().getColor(R.color.light_black));
                break;
            case 1:
                view_sliding_bar1.setVisibility(View.VISIBLE);
                mTvStationDetail.setTextColor(getResources().getColor(R.color.common_text_blue_color));
                mTvPiles.setTextColor(getResources().getColor(R.color.light_black));
                mTvComments.setTextColor(getResources().getColor(R.color.light_black));
                break;
            case 2:
                view_sliding_bar2.setVisibility(View.VISIBLE);
                mTvComments.setTextColor(getResources().getColor(R.color.common_text_blue_color));
                mTvStationDetail.setTextColor(getResources().getColor(R.color.light_black));
                mTvPiles.setTextColor(getResources().getColor(R.color.light_black));
                break;
            default:
                break;
        }
        mCurrentIndex = arg0;
        mViewPager.setCurrentItem(mCurrentIndex);
    }

    public void showCollectionIcon(String collection) {
        isConnection = collection;
        // The action is made visible before its icon is chosen.
        topBarView.showAction();
        if ("1".equals(isConnection))
            topBarView.setActionIcon(R.drawable.ic_collections);
        else
            topBarView.setActionIcon(R.drawable.ic_uncollect);
    }

    @Override
    public void onCollectSuccess() {
        // The state is set from the direction of the request sent, and the toast matches the
        // direction taken.
        if (mCollectCancel) {
            showCollectionIcon("0");
            com.jalrodex.ykc_ah.util.Util.tipToask(UIStationDetail.this, "取消成功");
        } else {
            showCollectionIcon("1");
            com.jalrodex.ykc_ah.util.Util.tipToask(UIStationDetail.this, "收藏成功");
        }
    }

    @Override
    public void onCollectFailed() {

    }

    public void showCommentNum(String total) {
        // Puts total into the comments tab label; for example, "5" gives 评论(5).
        mTvComments.setText("评论(" + total + ")");
    }

    @Override
    public void onGetSaturationSuccess(ArrayList<PHDBean> list) {
        // The list goes straight to the chart view; the failure callback below does nothing.
        mChart.setData(list);
    }

    @Override
    public void onGetSaturationFailed(String err) {

    }
}

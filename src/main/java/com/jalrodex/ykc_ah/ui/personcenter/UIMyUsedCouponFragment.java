/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, one page at a time, with every row
 * drawn in grey on a disabled background. Showing the fragment or pulling down requests page 1
 * with mIsRefresh set. Pulling up requests the next page with mIsRefresh cleared. Each request
 * goes through PAction, and its reply arrives in responseJSONTaskMsg. A successful reply with code
 * 10044 clears mList on a refresh or appends to it otherwise, then has CouponAdapter redraw and
 * ends the pull animation; mList is the only data the adapter reads, so it has to be updated
 * before notifyDataSetChanged.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.Coupon;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParentFragment;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡券-已过期fragment
 *
 */
public class UIMyUsedCouponFragment extends UIParentFragment implements
        View.OnClickListener {

    /**
     * Created once in init_able_view and kept when the view is rebuilt; the response code checks
     * it for null before notifying.
     */
    public CouponAdapter mAdapter;
    private View mView;
    private PullToRefreshListView mLvCoupon;
    /**
     * Page number sent with the next request. It starts at 1, a refresh resets it to 1, each
     * pull-up raises it by one, and a failed reply can lower it again.
     */
    private int mPageNumber1 = 1;
    /**
     * Rows that CouponAdapter draws; a refresh replaces them and a load-more extends them.
     */
    private List<Coupon> mList = new ArrayList<Coupon>();
    /**
     * True when the pending request reloads from page 1 and false for a load-more;
     * responseJSONTaskMsg uses it to decide whether mList is cleared first.
     */
    private boolean mIsRefresh = true;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mNoMoreData) {
                mLvCoupon.onRefreshComplete();
            }
        }
    };
    private int mNoMoreData = 0;

    @Override
    protected void resume() {
        // Every resume reloads from page 1, so the list is fetched again each time the fragment
        // comes back.
        fragmentShow();
    }

    @Override
    protected void stop() {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_uimy_mycoupon_disable,
                container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void initData() {
        // A new PAction bound to p_h is made on each call so that replies come back through this
        // fragment's response methods; the pull listeners reuse the most recently made action.
        action = new PAction(p_h);
        // The page is sent as text, so page 2 goes out as "2".
        action.getMyCoupon(Finals.user.getId(), mPageNumber1 + "", "1");
    }

    @Override
    protected void fragmentShow() {
        // Paging is reset before loading so that the reply replaces the list instead of being
        // appended to it.
        mPageNumber1 = 1;
        mIsRefresh = true;
        initData();
    }

    public void update() {
        // Reloads with the current page and mode and resets neither. For example, after two
        // pull-ups the page is 3 and mIsRefresh is false, so page 3 is fetched again and appended.
        initData();
    }

    @Override
    protected void fragmentHide() {
    }

    public void initView(View v) {
        init_able_view(v);
    }


    public void init_able_view(View v) {
        mLvCoupon = (PullToRefreshListView) v
                .findViewById(R.id.list_coupon_disable);
        TextView tvEmpty = (TextView) v.findViewById(R.id.tv_no_data);
        // The list shows this text whenever the adapter has no rows.
        tvEmpty.setText("口袋空空\n随时关注示例科技最新活动\n领取积分");
        mLvCoupon.setEmptyView(tvEmpty);
        // BOTH turns on pull-down to reload and pull-up for the next page.
        mLvCoupon.setMode(PullToRefreshBase.Mode.BOTH);
        mLvCoupon
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mIsRefresh = true;
                        mPageNumber1 = 1;
                        action.getMyCoupon(Finals.user.getId(),
                                mPageNumber1 + "", "1");
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The page is raised before the request goes out, and the failure branch
                        // of responseJSONTaskMsg lowers it again. For example, at page 2 a pull-up
                        // sends "3", and if that fails the page goes back to 2.
                        mPageNumber1++;
                        mIsRefresh = false;
                        action.getMyCoupon(Finals.user.getId(),
                                mPageNumber1 + "", "1");
                    }
                });

        // An existing adapter is reused so that a rebuilt view still shows the rows already in
        // mList.
        if (mAdapter == null) {
            mAdapter = new CouponAdapter();
        }
        mLvCoupon.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        hideProgressDialog();
        // what 100 marks a successful reply and arg1 names the request; 10044 is the coupon list.
        if (msg.what == 100) {// 成功
            switch (msg.arg1) {
                case 10044: {
                    // On a refresh the old rows are dropped before the new page is added; on a
                    // load-more they are kept.
                    if (mIsRefresh) {
                        if (mList != null) {
                            mList.clear();
                        }
                    }
                    Response response = (Response) msg.obj;
                    List<Coupon> lstDisable = response.listCoupon;
                    // A missing or empty page leaves mList unchanged, so a pull-up past the last
                    // page adds nothing.
                    if (lstDisable != null && lstDisable.size() > 0) {
                        mList.addAll(lstDisable);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // The pull animation is ended whether or not any rows were added.
                    mLvCoupon.onRefreshComplete();
                }
                break;
            }
        } else {
            switch (msg.arg1) {
                case 10044: {
                    // Rolls back the page so the same page is requested again, except after a
                    // failed reload while rows are shown; it is clamped at 0.
                    if (!mIsRefresh || mList.isEmpty()) {
                        mPageNumber1--;
                    }
                    if (mPageNumber1 < 0) {
                        mPageNumber1 = 0;
                    }
                    mLvCoupon.onRefreshComplete();
                }
                break;
            }

            // After the page has been rolled back, the failure is passed on to the parent's error
            // handling.
            super.responseErrorMsg(msg);
        }
        hideProgressDialog();
    }

    @Override
    protected void responseCancleMsg(Message msg) {
        super.responseCancleMsg(msg);
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        super.responseErrorMsg(msg);
        mLvCoupon.onRefreshComplete();
        hideProgressDialog();
    }

    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
        switch (msg.what) {
            // what 99 cancels any request still running on action.
            case 99:
                // 停止所有任务
                if (action != null) {
                    action.canlce();
                }
                break;
            default:
                break;
        }
    }

    private class CouponAdapter extends BaseAdapter {
        /**
         * One holder field is shared by all getView calls and reassigned on each one, so it refers
         * only to the row being built in the current call.
         */
        ViewHolder holder = null;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Fixed styling (disabled background, grey value and condition text) is applied only
            // when a row is inflated; recycled rows already carry it.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_coupon, null);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_coupon_name);
                holder.tvLimitDate = (TextView) convertView
                        .findViewById(R.id.tv_coupon_limit_date);
                holder.tvValue = (TextView) convertView
                        .findViewById(R.id.tv_coupon_right);
                holder.lyRoot = (LinearLayout) convertView
                        .findViewById(R.id.ly_root);
                holder.ivDisable = (ImageView) convertView
                        .findViewById(R.id.iv_disable);
                holder.lyRoot.setBackgroundResource(R.drawable.coupon_bg_disable);
                holder.tvUseCondtion = (TextView) convertView
                        .findViewById(R.id.tv_coupon_limit_condtation);
                holder.tvValue.setTextColor(Color.rgb(0xae, 0xae, 0xae));
                holder.tvUseCondtion.setTextColor(Color.rgb(0xae, 0xae, 0xae));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Coupon coupon = mList.get(position);
            // The per-row fields are set on every call because a recycled view may still hold
            // another coupon's values.
            holder.tvName.setTextColor(Color.rgb(0xae, 0xae, 0xae));
            holder.tvName.setText(coupon.getUsetype());
            String startdate = coupon.getStartdate();
            String enddate = coupon.getEnddate();
            StringBuffer sb = new StringBuffer("有效期限 ");
            // A range is shown only when both dates are non-empty. For example, start "S" and end
            // "E" give "有效期限 S-E"; if either one is null or "", the text is "有效期限 不限".
            if ((startdate != null && !"".equals(startdate))
                    && (enddate != null && !"".equals(enddate))) {
                sb.append(startdate);
                sb.append("-");
                sb.append(enddate);
            } else {
                sb.append("不限");
            }
            holder.tvLimitDate.setTextColor(Color.rgb(0xae, 0xae, 0xae));
            holder.tvLimitDate.setText(sb.toString());
            String leftCash = coupon.getUsefee();
            String strValue = "¥ " + leftCash;
            // The value text is "¥ " followed by the amount. For "20" the text is "¥ 20": index 0
            // (¥) gets an 80 px span, index 1 is the space, and indices 2 to 4 (the digits) get a
            // 150 px span, so the end offset is always length + 2.
            if (!Util.isStringEmpty(leftCash)) {
                if (holder.tvValue != null) {
                    SpannableString spanStr = new SpannableString(strValue);
                    spanStr.setSpan(new AbsoluteSizeSpan(80), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStr.setSpan(new AbsoluteSizeSpan(150), 2,
                            leftCash.length() + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvValue.setText(spanStr);
                }
            }
            String status = coupon.getStatus();
            // Status "3" selects the pic_coupon_use stamp; any other value, including null,
            // selects pic_coupon_lose.
            if ("3".equals(status)) {
                holder.ivDisable
                        .setImageResource(R.drawable.pic_coupon_use);
            } else {
                holder.ivDisable.setImageResource(R.drawable.pic_coupon_lose);
            }
            holder.tvUseCondtion.setText(coupon.getUselimit());
            return convertView;
        }
    }

    /**
     * Keeps a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView tvName;
        ImageView ivDisable;
        TextView tvLimitDate;
        TextView tvUseCondtion;
        TextView tvValue;
        LinearLayout lyRoot;
    }
}

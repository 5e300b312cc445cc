/*
 * Shows the current user's messages of one type as a paged pull-to-refresh list. Tapping a message
 * that carries a link opens it in UIAction. The message type comes from the fragment arguments.
 * Every show or resume reloads from page 1 through a single GetMsgPresenter, using the phone
 * number of the cached Finals.user. Pull-up asks for the next page with the refresh flag off.
 * Success callbacks swap in the returned list, while a failure rolls the page number back and
 * shows a toast.
 */
package com.jalrodex.ykc_ah.new_view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.utils.TypeConvert;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.MyMsg;
import com.jalrodex.ykc_ah.new_presenter.GetMsgPresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetMsgView;
import com.jalrodex.ykc_ah.ui.adapter.MsgListAdapter;
import com.jalrodex.ykc_ah.ui.main.UIAction;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

/**
 * 消息列表
 * 
 */
public class UIMyMsgFragment extends BaseFragment implements
        View.OnClickListener, IGetMsgView {

    // 消息列表控件
    private PullToRefreshListView mLvMessages = null;

    // 消息listview适配器
    private MsgListAdapter mAdapter = null;

    private int mPageNumber = 1;// 页码
    /**
     * Passed with each request: true for page-1 reloads (show, resume, pull-down), false when
     * pull-up loads the next page.
     */
    private boolean mIsRefresh = true;// 是否是消息刷新
    private ArrayList<MyMsg> mListMsg;
    private GetMsgPresenter mPresenter;
    /**
     * Message type sent with each request; stays "0" unless the arguments carry a "type" value.
     */
    private String type = "0";

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_personcenter_my_msg_list,container,false);
        initView(view);
        return view;
    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        if(bundle!=null&&bundle.containsKey("type")){
            type=bundle.getString("type");
        }
    }

    @Override
    protected void fragmentShow() {
        // Every show or resume reloads from page 1 in refresh mode.
        mIsRefresh = true;
        mPageNumber = 1;
        getData();
    }


    @Override
    protected void fragmentHide() {

    }

    @Override
    protected void resume() {
        // BaseFragment restores Finals.user before calling resume(), and getData needs that user
        // for the phone number.
        fragmentShow();
    }

    @Override
    protected void stop() {

    }

    private void initView(View view) {

        mLvMessages =(PullToRefreshListView) view.findViewById(R.id.lv_my_messages);
        TextView tvEmpty=(TextView)view.findViewById(R.id.tv_no_data);
        tvEmpty.setText("您暂无消息,亲!");
        mLvMessages.setEmptyView(tvEmpty);

        mLvMessages.setMode(PullToRefreshBase.Mode.BOTH);
        mLvMessages
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mIsRefresh = true;
                        mPageNumber = 1;
                        getData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mIsRefresh = false;
                        mPageNumber++;
                        getData();
                    }
                });

        mLvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mListMsg != null && !mListMsg.isEmpty()) {
                    // 列表带有下拉刷新头部，位置需减一
                    MyMsg msg = mListMsg.get(position - 1);
                    if (msg != null) {
                        String link = msg.getLink();
                        if (!Util.isStringEmpty(link)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("contentUrl", link);
                            bundle.putString("title", msg.getType());
                            // Only messages with a non-empty link open UIAction, with the link as
                            // contentUrl and the message type as the page title.
                            jumpToPage(UIAction.class, bundle, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取消息列表数据
     */
    private void getData() {
        // The presenter is created on the first request and reused for every later one.
        if (mPresenter == null) {
            mPresenter = new GetMsgPresenter(getActivity(), this);
        }
        // Needs Finals.user to be set; the page number is sent as a string, e.g. "2" after one
        // pull-up.
        mPresenter.getMsg(Finals.user.getPhone(),type,
                TypeConvert.toStr(mPageNumber), mIsRefresh);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back-button id finishes the host activity; any other id is ignored.
            case R.id.top_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetMsgSuccess(ArrayList<MyMsg> lstMsg) {
        // The fragment keeps the latest returned list, which item clicks read; the adapter is
        // built once with the first list, and later calls only ask it to redraw.
        mListMsg = lstMsg;
        if (mAdapter == null) {
            mAdapter = new MsgListAdapter(mListMsg, getActivity());
            mLvMessages.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Called after the adapter update, so the pull header or footer closes once the new rows
        // are in place.
        mLvMessages.onRefreshComplete();
    }

    @Override
    public void onGetMsgFailed() {
        mLvMessages.onRefreshComplete();
        // A failed pull-up rolls the page back, e.g. from 3 to 2, so the next pull-up requests
        // page 3 again; page 1 stays 1.
        if (mPageNumber > 1) {
            mPageNumber--;
        }
        Util.tipToask(getActivity(), "获取消息列表失败");
    }
}

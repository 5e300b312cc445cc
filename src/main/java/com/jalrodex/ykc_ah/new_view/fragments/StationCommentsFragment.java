/*
 * Shows a station's comments as a paged pull-to-refresh list and offers a button that opens the
 * comment editor for the same station. initData reads the station id and name from the fragment
 * arguments. Each resume resets to page 1 and requests comments through GetCommentsPresenter.
 * Pull-down reloads page 1 and pull-up requests the next page. The success callback merges the
 * page into one shared list, passes the label counts to the CommentView, and reports the total to
 * the hosting UIStationDetail. Empty or failed pages roll the page number back.
 */
package com.jalrodex.ykc_ah.new_view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.CommentBean;
import com.jalrodex.ykc_ah.new_beans.CommentLabelBean;
import com.jalrodex.ykc_ah.new_presenter.GetCommentsPresenter;
import com.jalrodex.ykc_ah.new_view.activities.CommentEditActivity;
import com.jalrodex.ykc_ah.new_view.adapters.StationCommentAdapter;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetCommentsView;
import com.jalrodex.ykc_ah.new_view.views.CommentView;
import com.jalrodex.ykc_ah.ui.charging.UIStationDetail;

import java.util.ArrayList;

public class StationCommentsFragment extends BaseFragment implements IGetCommentsView {
    private PullToRefreshListView mLvList;
    private TextView tvEmpty;

    private BaseAdapter adapter;

    /**
     * 1-based page number sent to the presenter; pull-down resets it to 1, pull-up advances it,
     * and resetPageIndex rolls it back when a page brings nothing.
     */
    private int pageIndex = 1;
    /**
     * A single list instance is given to the adapter once; later pages clear it or append to it in
     * place, so notifyDataSetChanged picks them up.
     */
    private ArrayList<CommentBean> mList=new ArrayList<>();
    private String stationId,stationName;
    private CommentView commentView;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_station_comments, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mLvList = (PullToRefreshListView) view.findViewById(R.id.lv_comments);
        tvEmpty = (TextView) view.findViewById(R.id.tv_no_data);

        mLvList.setMode(PullToRefreshBase.Mode.BOTH);

        mLvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                getData();
            }
        });


        tvEmpty.setText("暂无评论");
        mLvList.setEmptyView(tvEmpty);
        view.findViewById(R.id.tv_go_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("id",stationId);
                bundle.putString("name",stationName);
                // isFinish is false, so the station screen stays underneath the comment editor.
                jumpToPage(CommentEditActivity.class,bundle,false);
            }
        });
    commentView= (CommentView) view.findViewById(R.id.cv_comment);
    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        if(bundle!=null&&bundle.containsKey("id")){
            stationId=bundle.getString("id");
        }
        if(bundle!=null&&bundle.containsKey("name")){
            stationName=bundle.getString("name");
        }
    }

    @Override
    protected void fragmentShow() {
        getData();
    }

    @Override
    protected void fragmentHide() {

    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void stop() {

    }

    @Override
    protected void resume() {
        // Every resume restarts from page 1; when that response arrives, the pages gathered so far
        // are cleared.
        pageIndex = 1;
        fragmentShow();
    }

    private void getData() {
        // No request is made until initData has supplied a non-empty station id; a new presenter
        // is built for each request.
        if (!Util.isStringEmpty(stationId)) {
            GetCommentsPresenter presenter = new GetCommentsPresenter(getActivity(), this);
            presenter.getComments(pageIndex + "", stationId, false);
        }
    }

    @Override
    public void onGetCommentsSuccess(ArrayList<CommentBean> list, ArrayList<CommentLabelBean> labelCount, String total) {
        mLvList.onRefreshComplete();
        if (pageIndex == 1) {
            mList.clear();
        }
        if (!Util.isListEmpty(list)) {
            mList.addAll(list);
        } else {
            // An empty page steps the index back, e.g. from 3 to 2, so the next pull-up asks for
            // page 3 again.
            resetPageIndex();
        }
        if (adapter == null) {
            adapter = new StationCommentAdapter(getActivity(), mList);
            mLvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        commentView.initData1(labelCount);
        // The host must be a UIStationDetail or this cast throws; the null check only covers a
        // detached fragment.
        UIStationDetail activity= (UIStationDetail) getActivity();
        if(activity!=null){
            activity.showCommentNum(total);
        }
    }

    @Override
    public void onGetCommentsFailed(String err) {
        mLvList.onRefreshComplete();
        resetPageIndex();
    }

    private void resetPageIndex() {
        // Never goes below 1: a value of 1 stays 1, and any higher value drops by one.
        if (pageIndex > 1)
            pageIndex--;
        else
            pageIndex = 1;
    }
}

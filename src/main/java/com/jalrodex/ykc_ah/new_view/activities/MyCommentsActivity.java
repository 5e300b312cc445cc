/*
 * Shows the user's own comments in a pull-to-refresh list that can be pulled from both ends.
 * pageIndex is the only paging state. Pulling down or returning to the screen resets it to 1,
 * pulling up raises it before the request, and empty or failed responses roll it back. Each
 * response is appended to mList, with a page-1 response clearing it first. Deleting asks for
 * confirmation, sends the comment id through CommentDeletePresenter and, on success, reloads from
 * page 1.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_beans.CommentBean;
import com.jalrodex.ykc_ah.new_beans.CommentLabelBean;
import com.jalrodex.ykc_ah.new_presenter.CommentDeletePresenter;
import com.jalrodex.ykc_ah.new_presenter.GetCommentsPresenter;
import com.jalrodex.ykc_ah.new_view.adapters.MyCommentAdapter;
import com.jalrodex.ykc_ah.new_view.interfaces.ICommentSaveView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetCommentsView;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;

import java.util.ArrayList;

/**
 * 我的评论页
 */

public class MyCommentsActivity extends BaseActivity implements IGetCommentsView,ICommentSaveView{

    private PullToRefreshListView mLvList;
    /**
     * 1-based number of the page most recently requested; getData sends it as a string.
     */
    private int pageIndex = 1;
    private BaseAdapter adapter;

    private ArrayList<CommentBean> mList = new ArrayList<>();
    private TextView tvEmpty;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycomments;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        new TopBarView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.top_back){

                    finish();

                }

            }
        },findViewById(R.id.top_bar),"我的评论",false);

        mLvList = (PullToRefreshListView)findViewById(R.id.lv_comments);
        tvEmpty = (TextView)findViewById(R.id.tv_no_data);

        //初始化List
        mLvList.setMode(PullToRefreshBase.Mode.BOTH);
        mLvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request is made, so the response handlers see the page that
                // was just asked for.
                pageIndex++;
                getData();
            }
        });

        tvEmpty.setText("暂无评论");
        mLvList.setEmptyView(tvEmpty);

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
        // Every time the screen comes to the front the list reloads from page 1. This also
        // provides the first load, since initData requests nothing.
        pageIndex = 1;
        getData();
    }


    private void getData(){

        GetCommentsPresenter presenter = new GetCommentsPresenter(this,this);
        presenter.getComments(pageIndex + "",Finals.user.getId(),true);

    }

    @Override
    public void onGetCommentsSuccess(ArrayList<CommentBean> list, ArrayList<CommentLabelBean> mLabelList, String sumScore) {

        mLvList.onRefreshComplete();

        // A page-1 response replaces the list rather than extending it, so a pull-down after
        // several pages does not duplicate items.
        if (pageIndex == 1){
            //下拉刷新
            mList.clear();

        }

        // An empty page moves the index back one. For example, if a pull-up from page 3 to 4
        // returns nothing, pageIndex goes back to 3 and the next pull-up asks for page 4 again.
        if (Util.isListEmpty(list)){
            resetPageIndex();
        }else {
            mList.addAll(list);
        }

        // The adapter is built once, on the first response, with mList; later responses only
        // notify it that the contents changed.
        if (adapter == null){
            adapter = new MyCommentAdapter(this,mList);
            mLvList.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetCommentsFailed(String err) {

        mLvList.onRefreshComplete();

        resetPageIndex();

    }

    //页码自加是在请求之前已经进行了的，当发生错误时，页码应该自减
    private void resetPageIndex(){

        // Stops at 1, so an empty or failed first page leaves pageIndex at 1 instead of 0.
        if (pageIndex > 1){
            pageIndex--;
        }else {
            pageIndex = 1;
        }

    }


    public void deleteComment(final String id){
        DialogUtil.showTipDialog(this,"温馨提示", "确认删除该评论?", new OnDialogBtnClick(){
            @Override
            public void onDialogBtnClick(View v, AlertDialog ad) {
                super.onDialogBtnClick(v,ad);
                ad.dismiss();
                doDelete(id);
            }
        }, true);
    }

    private void doDelete(String id){
        CommentDeletePresenter presenter = new CommentDeletePresenter(this,this);
        presenter.delete(id);
    }

    @Override
    public void onCommentSuccess() {
        // A successful delete reloads from page 1, so the removed comment drops out and paging
        // starts over.
        pageIndex = 1;
        getData();

    }

    @Override
    public void onCommentFailed(String msg) {
        Util.showToast(this,"删除失败");
    }
}

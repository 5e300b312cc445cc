/*
 * Compound view that inflates a layout holding a grid of comment labels and binds that grid to a
 * CommentLable1Adapter. Callers construct it with an Activity context, call one of the two
 * initData overloads to fill the grid, and later read the chosen labels through getSelectLabels,
 * which delegates to the adapter. Each initData call replaces the previous adapter, so selections
 * held by the old one are lost.
 */
package com.jalrodex.ykc_ah.new_view.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.LabelBean;
import com.jalrodex.ykc_ah.new_view.adapters.CommentLable1Adapter;
import com.jalrodex.ykc_ah.ui.pubView.MyGridView;

import java.util.ArrayList;

public class Comment1View extends LinearLayout {
    private Context mContext;
    private Activity mActivity;

    private MyGridView mGvLabel;
    private CommentLable1Adapter adapter;

    public Comment1View(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public Comment1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Comment1View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // The context is cast to Activity, so inflating this view from any non-Activity context
        // throws ClassCastException.
        mActivity = (Activity) mContext;
        LayoutInflater.from(mContext).inflate(R.layout.view_comments1, this, true);
        mGvLabel = (MyGridView) findViewById(R.id.gv_label);
    }

    /**
     * Editable mode: the adapter is built from the given labels and preselected from the selects
     * string before it is attached to the grid.
     */
    public void initData(ArrayList<LabelBean> list, String selects){
        adapter = new CommentLable1Adapter(mActivity,list);
        adapter.setSelections(selects);
        mGvLabel.setAdapter(adapter);
    }

    /**
     * Builds a LabelBean for every string, each with value "1", and uses the adapter constructor
     * taking false. For {"A","B"} the grid shows two labels, A and B.
     */
    public void initData(String[] arr){
        ArrayList<LabelBean> list  = new ArrayList<>();
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            LabelBean lable = new LabelBean();
            lable.setLabel(arr[i]);
            lable.setValue("1");
            list.add(lable);
        }
        adapter = new CommentLable1Adapter(mActivity,list,false);
        mGvLabel.setAdapter(adapter);
    }

    /**
     * Works only after one initData overload has run, because adapter is assigned nowhere else.
     */
    public String getSelectLabels() {
        return adapter.getSelectLables();
    }
}

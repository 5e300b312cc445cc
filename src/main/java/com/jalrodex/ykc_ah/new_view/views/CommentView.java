/*
 * Compound view that shows station comment labels in a grid backed by a CommentLableAdapter. It is
 * built with an Activity context. Callers then fill it either from LabelBean entries with a
 * selection string, or from CommentLabelBean counts through initData1, and read the chosen labels
 * back through getSelectLabels. Both fill methods replace the adapter instead of updating it,
 * which discards any earlier selections.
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
import com.jalrodex.ykc_ah.new_beans.CommentLabelBean;
import com.jalrodex.ykc_ah.new_beans.LabelBean;
import com.jalrodex.ykc_ah.new_view.adapters.CommentLableAdapter;
import com.jalrodex.ykc_ah.ui.pubView.MyGridView;

import java.util.ArrayList;

public class CommentView extends LinearLayout {

    private Context mContext;
    private Activity mActivity;

    private MyGridView mGvLabel;
    private CommentLableAdapter adapter;

    public CommentView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) mContext;
        LayoutInflater.from(mContext).inflate(R.layout.view_comments, this, true);
        mGvLabel = (MyGridView) findViewById(R.id.gv_label);
    }

    /**
     * Selectable mode: the labels are attached along with the preselection given in selects.
     */
    public void initData(ArrayList<LabelBean> list, String selects){
        adapter = new CommentLableAdapter(mActivity,list);
        adapter.setSelections(selects);
        mGvLabel.setAdapter(adapter);
    }

    /**
     * Shows label counts as display text; a null list leaves the grid and the current adapter
     * untouched, while an empty list installs an empty adapter.
     */
    public void initData1(ArrayList<CommentLabelBean> labelCount){
        ArrayList<LabelBean> list  = new ArrayList<>();
        if (labelCount != null) {
            int size = labelCount.size();
            for (int i = 0; i < size; i++) {
                CommentLabelBean bean = labelCount.get(i);
                LabelBean lable = new LabelBean();
                // Label text joins the name and the count with a space, so stationLabel "Fast"
                // with labelCount 3 becomes "Fast 3".
                lable.setLabel(bean.getStationLabel() + " " + bean.getLabelCount());
                lable.setValue("1");
                list.add(lable);
            }
            // The constructor taking false is used here, unlike the two-argument one in initData.
            adapter = new CommentLableAdapter(mActivity,list,false);
            mGvLabel.setAdapter(adapter);
        }
    }

    /**
     * Requires that initData ran, or that initData1 ran with a non-null list, since adapter is
     * otherwise never assigned.
     */
    public String getSelectLabels() {
        return adapter.getSelectLables();
    }
}

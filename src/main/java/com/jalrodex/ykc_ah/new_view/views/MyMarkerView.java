/*
 * Chart marker that shows a formatted label for the highlighted point, centred just above it.
 */
package com.jalrodex.ykc_ah.new_view.views;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_view.interfaces.IChargeDataFormat;

/**
 * 饱和度曲线上选中点的提示框
 */
public class MyMarkerView extends MarkerView {

    private TextView mTvContent;
    private IChargeDataFormat mFormatter;

    /**
     * The formatter turns the entry's x value into the displayed string.
     */
    public MyMarkerView(Context context, int layoutResource, IChargeDataFormat formatter) {
        super(context, layoutResource);
        mTvContent = (TextView) findViewById(R.id.tv_marker_content);
        mFormatter = formatter;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before calling super, which measures and lays out the marker, so its
        // size fits the new text.
        mTvContent.setText(mFormatter.getString(e.getX()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // 显示在选中点的正上方
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}

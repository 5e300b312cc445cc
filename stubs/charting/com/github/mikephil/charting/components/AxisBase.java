// Stand-in for the MPAndroidChart library's AxisBase (what both axes share), written from this app's callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mFormatter;
    private boolean mDrawGridLines = true;
    private boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private int mGridColor = 0xFFCCCCCC;

    /** The label for a value: the formatter's text, else the value itself. */
    public String getFormattedLabel(float value) {
        // With no formatter this prints the raw float, while the library falls back to its default
        // formatter.
        return mFormatter != null ? mFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setLabelCount(int count, boolean force) {
        // force is ignored here, unlike the library.
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }
}

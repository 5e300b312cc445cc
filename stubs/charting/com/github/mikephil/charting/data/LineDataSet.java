// Stand-in for the MPAndroidChart library's LineDataSet (one line's points and style), written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> mValues;
    private final String mLabel;
    private int mColor = 0xFF8CEAFF;
    private float mLineWidth = 1f;

    public enum Mode {
        LINEAR
    }

    public LineDataSet(List<Entry> values, String label) {
        mValues = values == null ? new ArrayList<Entry>() : values;
        mLabel = label;
    }

    public List<Entry> getValues() {
        return mValues;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor() {
        return mColor;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    /**
     * Ignored: the stub draws no point circles, which the library draws by default.
     */
    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setCircleColor(int color) {
    }

    /**
     * Ignored: lines are always straight segments.
     */
    public void setMode(Mode mode) {
    }

    public void setHighLightColor(int color) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setValueFormatter(IValueFormatter formatter) {
    }
}

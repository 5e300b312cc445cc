// Stand-in for the MPAndroidChart library's YAxis, written from this app's callers.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public enum AxisDependency {
        LEFT
    }

    public void setPosition(YAxisLabelPosition position) {
    }
}

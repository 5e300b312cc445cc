// Stand-in for the MPAndroidChart library's MPPointF (a point, used as a marker offset), written from this app's callers.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

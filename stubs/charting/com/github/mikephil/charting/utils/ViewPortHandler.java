// Stand-in for the MPAndroidChart library's ViewPortHandler (a type name in a formatter signature), written from this app's callers.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}

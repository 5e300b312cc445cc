// Stand-in for the MPAndroidChart library's Description (the chart's description text; not drawn), written from this app's callers.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

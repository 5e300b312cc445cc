// Stand-in for the MPAndroidChart library's Highlight (a type name in the selection callbacks), written from this app's callers.
package com.github.mikephil.charting.highlight;

public class Highlight {
}

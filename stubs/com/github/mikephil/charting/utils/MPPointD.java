// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;
    /**
     * Public constructor here; MPAndroidChart's is private, used through pooled getInstance.
     */
    public MPPointD(double x, double y) { this.x = x; this.y = y; }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }
    /**
     * Label position is ignored here, unlike MPAndroidChart, which keeps it.
     */
    public void setPosition(YAxisLabelPosition position) {}
}

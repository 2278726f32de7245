// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }
    /**
     * Position is ignored here, unlike MPAndroidChart, which keeps it.
     */
    public void setPosition(XAxisPosition position) {}
}

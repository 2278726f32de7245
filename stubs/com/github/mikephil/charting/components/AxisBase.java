// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;

/** Axis settings; the chart reads the minimum and maximum to place its points. */
public abstract class AxisBase extends ComponentBase {
    /**
     * Unset bounds read 0 here; MPAndroidChart derives them from the data.
     */
    private float axisMinimum;
    private float axisMaximum;
    public void setDrawAxisLine(boolean enabled) {}
    public void setDrawLabels(boolean enabled) {}
    public void setDrawGridLines(boolean enabled) {}
    public void setDrawGridLinesBehindData(boolean enabled) {}
    public void setTextColor(int color) {}
    public void setTextSize(float size) {}
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {}
    public void setValueFormatter(DefaultAxisValueFormatter formatter) {}
    public void setLabelCount(int count, boolean force) {}
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getAxisMinimum() { return axisMinimum; }
    public float getAxisMaximum() { return axisMaximum; }
}

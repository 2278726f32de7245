// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.formatter;

public class DefaultAxisValueFormatter {
    public DefaultAxisValueFormatter(int digits) {}
    /**
     * Ignores the digit count, unlike MPAndroidChart, which rounds to it.
     */
    public String getFormattedValue(float value) { return String.valueOf(value); }
}

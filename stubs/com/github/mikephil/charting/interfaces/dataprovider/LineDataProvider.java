// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.interfaces.dataprovider;

/**
 * Empty here; MPAndroidChart's interface also gives the chart's line data.
 */
public interface LineDataProvider {}

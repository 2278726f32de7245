// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;
    /**
     * Stores the list as given; MPAndroidChart also computes the data bounds here.
     */
    public LineData(List<ILineDataSet> dataSets) { this.dataSets = dataSets; }
    public List<ILineDataSet> getDataSets() { return dataSets; }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();
    Entry getEntryForIndex(int index);
    int getColor();
    float getLineWidth();
}

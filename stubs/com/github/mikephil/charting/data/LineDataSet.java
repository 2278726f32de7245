// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The entries of one line and the colour and width it is drawn with. */
public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }
    private final List<Entry> values;
    private int color;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> values, String label) { this.values = values; }

    /**
     * The mode is ignored, so this stub's chart joins points with straight lines even for
     * CUBIC_BEZIER, which MPAndroidChart draws as curves.
     */
    public void setMode(Mode mode) {}
    public void setDrawHighlightIndicators(boolean enabled) {}
    public void setColor(int color) { this.color = color; }
    public void setDrawCircles(boolean enabled) {}
    public void setCircleColor(int color) {}
    public void setLineWidth(float width) { lineWidth = width; }
    public void setValueTextSize(float size) {}
    public void setValueTextColor(int color) {}
    public void setFormLineWidth(float width) {}
    public void setFormLineDashEffect(DashPathEffect effect) {}
    public void setFormSize(float size) {}
    public void setDrawCircleHole(boolean enabled) {}
    public void setCircleRadius(float radius) {}
    public void setDrawValues(boolean enabled) {}
    public void setDrawFilled(boolean enabled) {}
    public void setFillDrawable(Drawable drawable) {}
    public void setFillColor(int color) {}
    public void setFillFormatter(IFillFormatter formatter) {}

    @Override public int getEntryCount() { return values.size(); }
    @Override public Entry getEntryForIndex(int index) { return values.get(index); }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
}

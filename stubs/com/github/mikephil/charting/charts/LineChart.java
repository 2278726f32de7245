// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;

/** A line chart view: draws each data set as a polyline scaled between the left axis minimum and maximum. */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private LineData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public void setData(LineData data) { this.data = data; }
    public LineData getData() { return data; }
    /**
     * These gesture setters do nothing in this stub, whereas MPAndroidChart uses them to turn
     * touch, drag and zoom on or off.
     */
    public void setTouchEnabled(boolean enabled) {}
    public void setDragEnabled(boolean enabled) {}
    public void setScaleEnabled(boolean enabled) {}
    public void setScaleXEnabled(boolean enabled) {}
    public void setScaleYEnabled(boolean enabled) {}
    public void setPinchZoom(boolean enabled) {}

    public float getXChartMin() { return 0f; }

    public float getXChartMax() {
        float max = 0f;
        // This counts entries rather than reading x values, so three entries give 2 whatever their
        // x, while MPAndroidChart returns the x axis maximum.
        if (data != null) for (ILineDataSet set : data.getDataSets()) max = Math.max(max, set.getEntryCount() - 1);
        return max;
    }

    /**
     * The axis argument is ignored and the left axis range is always used, whereas MPAndroidChart
     * transforms through the given axis together with its offsets.
     */
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        float xMax = getXChartMax();
        double px = xMax == 0 ? 0 : x / xMax * getWidth();
        double py = range == 0 ? getHeight() : (axisLeft.getAxisMaximum() - y) / range * getHeight();
        return new MPPointD(px, py);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(Math.max(1f, set.getLineWidth()));
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointD p = getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
                if (i == 0) path.moveTo((float) p.x, (float) p.y); else path.lineTo((float) p.x, (float) p.y);
            }
            canvas.drawPath(path, paint);
        }
    }
}

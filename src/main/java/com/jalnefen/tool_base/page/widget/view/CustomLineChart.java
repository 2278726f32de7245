/*
 * Line chart built on MPAndroidChart that draws one or two curves styled from XML attributes.
 * Construction first resolves a default colour, then reads every attribute and sets the chart's
 * touch and zoom switches. setChartData turns the float arrays into entries indexed from 0 and
 * records whether the values hold no positives, no negatives or only zeros. It also raises
 * yMaxValue to cover the values, then configures the axes and builds the data sets before calling
 * setData. initYAxis uses those flags together with yMinValue and yMaxValue to choose the left
 * axis range, and the fill formatter and background rectangle follow that range when drawing.
 */
package com.jalnefen.tool_base.page.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.jalnefen.tool_base.R;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.DensityUtil;

import java.util.ArrayList;

public class CustomLineChart extends LineChart {

    /**
     * Set in initAttribute; setLineData and the axis setup use it for dp conversion and resource
     * lookups.
     */
    private Context mContext;
    private boolean showLeftAxis = true;
    private boolean showRightAxis = false;
    private boolean showXAxis = true;
    private boolean drawLeftGridLines = false;
    private int lineColor;
    private int circleColor;
    private int fillDrawable;
    private float circleRadius = 6f;
    private float lineWidth = 3f;
    private float formLineWidth = 1f;
    private float[] chartData;
    private float[] chartSecondData; // In case of two chart
    private int secondLineColor;
    private int secondCircleColor;
    private int secondFillDrawable;
    /**
     * A value of 0 means onDraw draws no background rectangle.
     */
    private int backgroundColor; // can set a background color to chart.

    private float secondCircleRadius = 6f;
    private float secondLineWidth = 3f;
    private float secondFormLineWidth = 1f;

    private int defaultTextColor;

    private int xTextColor;
    private float xTextSize;

    private int yTextColor;
    private float yTextSize;
    /**
     * These are the left axis bounds from attributes, with defaults -20 and 20, or 0 when no
     * attributes are given. setChartData can raise yMaxValue but never lowers it, so a raised
     * value carries over to later calls.
     */
    private int yMinValue;
    private int yMaxValue;

    /**
     * Set by setChartData: isAllSmallerTanZero means no value is above zero, and
     * isAllLargerTanZero means none is below. When both are true, isAllEqualZero is set, which
     * also happens for empty arrays.
     */
    private boolean isAllSmallerTanZero = false;
    private boolean isAllLargerTanZero = false;
    private boolean isAllEqualZero = false;

    /**
     * When true, initYAxis fits the left axis to the signs of the data; when false, it uses
     * yMinValue and yMaxValue as they stand.
     */
    private boolean hasToChangeLimit = true;

    private ArrayList<Entry> values = new ArrayList<>();
    private ArrayList<Entry> secondValues = new ArrayList<>();

    public CustomLineChart(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Resolved before initAttribute because every colour attribute falls back to this value.
        defaultTextColor = Constants.getMainDarkColor(context, new int[]{R.attr.main_dark_color}, R.color.red_dark);
        initAttribute(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Drawn before super.onDraw so the curves paint over it. The first x with the left axis
        // maximum and the last x with the left axis minimum are mapped to pixels, so the rectangle
        // spans the plot area.
        if(backgroundColor != 0){
            Paint backgroundPaint = new Paint();
            MPPointD mpPointD1 =  getPixelForValues(getXChartMin(), getAxisLeft().getAxisMaximum(), YAxis.AxisDependency.LEFT);
            MPPointD mpPointD2 =  getPixelForValues(getXChartMax(), getAxisLeft().getAxisMinimum(), YAxis.AxisDependency.LEFT);
            backgroundPaint.setColor(backgroundColor);
            RectF rect = new RectF((float) mpPointD1.x, (float) mpPointD1.y, (float) mpPointD2.x, (float) mpPointD2.y);
            canvas.drawRect(rect, backgroundPaint);
        }

        super.onDraw(canvas);
    }

    private void setXYAxis(String[] xStr) {
        initXAxis(xStr);
        initYAxis();
    }

    /**
     * suggest using this method when setting just one set of data
     */
    public void setChartData(float[] chartData, String[] xStr) {
        this.chartData = chartData;
        values.clear();

        // Both flags start true, and each value can clear at most one of them; zeros clear
        // neither.
        isAllSmallerTanZero = true;
        isAllLargerTanZero = true;
        for (int i = 0; i < chartData.length; i++) {
            if (chartData[i] > 0) {
                isAllSmallerTanZero = false;
            } else if (chartData[i] < 0) {
                isAllLargerTanZero = false;
            }
            // Raises the integer top of the axis: with yMaxValue 20 and values 3.2 and 25.4, it
            // becomes ceil(25.4) = 26.
            if(yMaxValue < chartData[i]){
                yMaxValue = (int) Math.ceil(chartData[i]);
            }
            // The entry's x is the array index, which the x axis formatter uses to pick a label
            // from xStr.
            values.add(new Entry(i, chartData[i]));
        }
        isAllEqualZero = isAllLargerTanZero && isAllSmallerTanZero;

        // The axes are configured before setData, using the flags and yMaxValue computed just
        // above.
        setXYAxis(xStr);
        LineDataSet lineData = setLineData(values, "line 1", lineColor, circleColor, lineWidth, formLineWidth, circleRadius, fillDrawable);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineData);
        LineData mLineData = new LineData(dataSets);
        setData(mLineData);
        invalidate();
    }

    /**
     * suggest using this method when setting two sets of data, please note the ChartData will be the first line `s data
     * if waht to make chart data dynamically(such as sensor data), please write a new function
     */
    public void setChartData(float[] chartData, float[] chartSecondData, String[] xStr) {
        this.chartData = chartData;
        this.chartSecondData = chartSecondData;
        values.clear();
        secondValues.clear();
        isAllSmallerTanZero = true;
        isAllLargerTanZero = true;
        for (int i = 0; i < chartData.length; i++) {
            if (chartData[i] > 0) {
                isAllSmallerTanZero = false;
            } else if (chartData[i] < 0) {
                isAllLargerTanZero = false;
            }
            if(yMaxValue < chartData[i]){
                yMaxValue = (int) Math.ceil(chartData[i]);
            }
            values.add(new Entry(i, chartData[i]));
        }
        // The flags and yMaxValue cover both arrays so the axis fits both lines; the second line's
        // entries also take x indices starting at 0.
        for (int i = 0; i < chartSecondData.length; i++) {
            if (chartSecondData[i] > 0) {
                isAllSmallerTanZero = false;
            } else if (chartSecondData[i] < 0) {
                isAllLargerTanZero = false;
            }
            if(yMaxValue < chartSecondData[i]){
                yMaxValue = (int) Math.ceil(chartSecondData[i]);
            }
            secondValues.add(new Entry(i, chartSecondData[i]));
        }
        isAllEqualZero = isAllLargerTanZero && isAllSmallerTanZero;

        setXYAxis(xStr);
        LineDataSet lineData = setLineData(values, "line 1", lineColor, circleColor, lineWidth, formLineWidth, circleRadius, fillDrawable);
        // Each data set is built by the same helper, fed with either the first or the second group
        // of style fields.
        LineDataSet secondLineData = setLineData(secondValues, "line 2", secondLineColor, secondCircleColor, secondLineWidth, secondFormLineWidth, secondCircleRadius, secondFillDrawable);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineData);
        dataSets.add(secondLineData);
        LineData mLineData = new LineData(dataSets);
        setData(mLineData);
        invalidate();
    }

    private LineDataSet setLineData(ArrayList<Entry> values, String name, int lineColor, int circleColor, float lineWidth,
                                    float formLineWidth, float circleRadius, int fillDrawable) {
        LineDataSet lineData = new LineDataSet(values, name);

        lineData.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineData.setDrawHighlightIndicators(false);
        lineData.setColor(lineColor);//设置折线图的颜色

        lineData.setDrawCircles(true);//设置是否实心点
        lineData.setCircleColor(circleColor);
        // Widths and radius are read from attributes as pixel dimensions and converted with
        // DensityUtil.px2dip before being given to the data set.
        lineData.setLineWidth(DensityUtil.px2dip(mContext, lineWidth));//设置曲线的粗细

        lineData.setValueTextSize(0f);//给每个点上显示的数字大小
        lineData.setValueTextColor(circleColor);//点上的数字颜色

        lineData.setFormLineWidth(DensityUtil.px2dip(mContext, formLineWidth));
        lineData.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0f));//这个设置虚线的照样式
        lineData.setFormSize(15.f);//图例形状的大小

        lineData.setDrawCircleHole(false);
        lineData.setCircleRadius(DensityUtil.px2dip(mContext, circleRadius));//线上点的圆圈半径

        lineData.setDrawValues(true);//设置是否显示点上的值
        lineData.setDrawFilled(true);//设置曲线下面背景颜色
        // A fill resource id of 0 means no drawable, so the fill is transparent even though
        // filling stays enabled.
        if (fillDrawable != 0) {
            lineData.setFillDrawable(ContextCompat.getDrawable(mContext, fillDrawable));//设置折线图下面背景颜色
        } else {
            lineData.setFillColor(Color.TRANSPARENT);
        }
        lineData.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // Filling down to the left axis minimum makes the shaded area reach the bottom of
                // the plot, including when that minimum is negative.
                return getAxisLeft().getAxisMinimum();//填充折线图下面背景的最低点
            }
        });

        return lineData;
    }

    private void initXAxis(final String[] xStr) {
        XAxis xAxis = getXAxis();
        xAxis.setDrawAxisLine(showXAxis);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(xTextColor);
        xAxis.setTextSize(DensityUtil.px2dip(mContext, xTextSize));
        xAxis.enableGridDashedLine(10f, 5f, 0f);
        xAxis.setValueFormatter(new DefaultAxisValueFormatter(0) {
            @Override
            public String getFormattedValue(float value) {
                // Each x value is cast to int and used as an index into xStr, so xStr needs an
                // entry for every data index; a larger index throws
                // ArrayIndexOutOfBoundsException.
                return xStr[(int) value];
            }
        });
        // Forcing exactly xStr.length labels spreads them evenly across the axis, which gives one
        // label per index when the data has as many points as labels.
        xAxis.setLabelCount(xStr.length, true);
    }

    private void initYAxis() {
        YAxis axisLeft = getAxisLeft();
        axisLeft.setDrawLabels(showLeftAxis);
        axisLeft.setDrawAxisLine(showLeftAxis);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // When the left axis is hidden, its label text is also given a transparent colour.
        axisLeft.setTextColor(showLeftAxis ? yTextColor : ContextCompat.getColor(mContext, R.color.transparent));
        axisLeft.setTextSize(DensityUtil.px2dip(mContext, yTextSize));
        axisLeft.setDrawGridLines(drawLeftGridLines);
        axisLeft.setDrawGridLinesBehindData(drawLeftGridLines);
        axisLeft.enableGridDashedLine(10f, 5f, 0f);

        // With the defaults -20 and 20: values 1 and 4 give an axis from 0 to 20; values -5 and -2
        // give -20 to 3; all zeros give 0 to yMaxValue; mixed signs give yMinValue to yMaxValue.
        if(hasToChangeLimit){
            axisLeft.setAxisMinimum(isAllEqualZero ? 0 : (isAllLargerTanZero ?  0 : yMinValue));
            axisLeft.setAxisMaximum(isAllEqualZero ? yMaxValue : (isAllSmallerTanZero ?  3 : yMaxValue));
        }else{
            axisLeft.setAxisMinimum(yMinValue);
            axisLeft.setAxisMaximum(yMaxValue);
        }

        // The right axis is shown only when its attribute enables it, and the legend is always
        // hidden.
        getAxisRight().setEnabled(showRightAxis);

        getLegend().setEnabled(false);
    }

    public void setHasToChangeLimit(boolean hasToChangeLimit) {
        this.hasToChangeLimit = hasToChangeLimit;
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        mContext = context;
        boolean descriptionEnable = false;
        boolean touchEnable = false;
        boolean dragEnable = false;
        boolean scaleEnable = false;
        boolean scaleXEnable = false;
        boolean scaleYEnable = false;
        boolean pinchZoom = false;

        // Without attributes, all interaction stays off, and the colours, text sizes and y bounds
        // keep their Java default of 0, so lines and text get colour 0, which is transparent.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLineChart);
            descriptionEnable = typedArray.getBoolean(R.styleable.CustomLineChart_description_enable, false);
            touchEnable = typedArray.getBoolean(R.styleable.CustomLineChart_touch_enable, false);
            dragEnable = typedArray.getBoolean(R.styleable.CustomLineChart_drag_enable, false);
            scaleEnable = typedArray.getBoolean(R.styleable.CustomLineChart_scale_enable, false);
            scaleXEnable = typedArray.getBoolean(R.styleable.CustomLineChart_scale_x_enable, false);
            scaleYEnable = typedArray.getBoolean(R.styleable.CustomLineChart_scale_y_enable, false);
            pinchZoom = typedArray.getBoolean(R.styleable.CustomLineChart_pinch_zoom, false);

            xTextColor = typedArray.getColor(R.styleable.CustomLineChart_x_text_color, defaultTextColor);
            // getDimension returns pixels, and the fallback of 10 is also used as a pixel value.
            xTextSize = typedArray.getDimension(R.styleable.CustomLineChart_x_text_size, 10);
            yTextColor = typedArray.getColor(R.styleable.CustomLineChart_y_text_color, defaultTextColor);
            yTextSize = typedArray.getDimension(R.styleable.CustomLineChart_y_text_size, 10);
            yMinValue = typedArray.getInteger(R.styleable.CustomLineChart_y_min_value, -20);
            yMaxValue = typedArray.getInteger(R.styleable.CustomLineChart_y_max_value, 20);

            showXAxis = typedArray.getBoolean(R.styleable.CustomLineChart_axis_x_enable, true);
            showLeftAxis = typedArray.getBoolean(R.styleable.CustomLineChart_axis_left_enable, true);
            showRightAxis = typedArray.getBoolean(R.styleable.CustomLineChart_axis_right_enable, false);

            drawLeftGridLines = typedArray.getBoolean(R.styleable.CustomLineChart_draw_left_gridL_lines, false);

            lineColor = typedArray.getColor(R.styleable.CustomLineChart_line_color, defaultTextColor);
            circleColor = typedArray.getColor(R.styleable.CustomLineChart_circle_color, defaultTextColor);
            fillDrawable = typedArray.getResourceId(R.styleable.CustomLineChart_fill_drawable, 0);
            lineWidth = typedArray.getDimension(R.styleable.CustomLineChart_line_width, 3f);
            formLineWidth = typedArray.getDimension(R.styleable.CustomLineChart_form_line_width, 1f);
            circleRadius = typedArray.getDimension(R.styleable.CustomLineChart_circle_radius, 6f);

            secondLineColor = typedArray.getColor(R.styleable.CustomLineChart_second_line_color, defaultTextColor);
            secondCircleColor = typedArray.getColor(R.styleable.CustomLineChart_second_circle_color, defaultTextColor);
            secondFillDrawable = typedArray.getResourceId(R.styleable.CustomLineChart_second_fill_drawable, 0);
            secondLineWidth = typedArray.getDimension(R.styleable.CustomLineChart_second_line_width, 3f);
            secondFormLineWidth = typedArray.getDimension(R.styleable.CustomLineChart_second_form_line_width, 1f);
            secondCircleRadius = typedArray.getDimension(R.styleable.CustomLineChart_second_circle_radius, 6f);

            backgroundColor = typedArray.getColor(R.styleable.CustomLineChart_backgroundColor,0);
            // The TypedArray must not be read after recycle, so every attribute is copied into
            // fields before this line.
            typedArray.recycle();
        }

        getDescription().setEnabled(descriptionEnable);
        setTouchEnabled(touchEnable);
        setDragEnabled(dragEnable);
        setScaleEnabled(scaleEnable);
        setScaleXEnabled(scaleXEnable);
        setScaleYEnabled(scaleYEnable);
        setPinchZoom(pinchZoom);
    }

    /**
     * Returns the array last passed to setChartData, or null before any call.
     */
    public float[] getChartData() {
        return chartData;
    }

    public float[] getChartSecondData() {
        return chartSecondData;
    }
}

/*
 * Draws a row of equal-width bars across the window width, with opacity fading from left to right
 * and heights chosen at random on each draw. init reads the anchor, sizes, colour and alpha range
 * from the wave styleable, falling back to defaults when no attributes are given. putRect then
 * builds one Paint and one RectF per bar, and changeRectColor rebuilds them with a new colour.
 * onDraw gives each bar a random height between minHeight and the view height and grows it down
 * from the top or up from the bottom; the view does not schedule its own redraws.
 */
package com.jalnefen.tool_base.page.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalnefen.tool_base.R;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.DensityUtil;
import com.jalnefen.tool_base.util.DeviceTools;

import java.util.Random;

/**
 * 可变波动图
 */
public class WaveView extends View {
    /**
     * Values of the position attribute; bars are built and drawn only for TOP and BOTTOM.
     */
    private final static int POSITION_LEFT = 0;
    private final static int POSITION_RIGHT = 1;
    private final static int POSITION_TOP = 2;
    private final static int POSITION_BOTTOM = 3;

    /**
     * Parallel arrays rebuilt together by putRect; index i in both refers to the same bar.
     */
    private RectF[] mRectFS ;
    private Paint[] mPaints ;

    private int mainDarkColor;

    private int position; // 显示位置
    private int minHeight; // 最小高度
    private int rectWidth; // 矩形宽
    private int spacing; // 元素间隔
    /**
     * Percentages of full opacity: 80 gives 255*80/100 = 204.
     */
    private int startAlpha; // 透明度开始值
    private int endAlpha; // 透明度结束值
    private int rectColor; // 可变波动图颜色

    private Random random;
    private Context mContext;

    public WaveView(Context context) {
        super(context);
        init(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.mContext = context;
        random = new Random();

        mainDarkColor = Constants.getMainDarkColor(context, new int[]{R.attr.main_dark_color}, R.color.red_dark);

        // Defaults used when no attributes are given; rect_width and spacing from XML override
        // them below.
        rectWidth = DensityUtil.dip2px(mContext, 4.0F);
        spacing = DensityUtil.dip2px(mContext, 2.0F);

        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.wave);
            // The default of -1 matches neither TOP nor BOTTOM.
            position = t.getInteger(R.styleable.wave_position, -1);
            minHeight = t.getDimensionPixelSize(R.styleable.wave_min_height, 1);
            rectColor = t.getColor(R.styleable.wave_rect_color, mainDarkColor);
            startAlpha = t.getInteger(R.styleable.wave_start_alpha, 80);
            endAlpha = t.getInteger(R.styleable.wave_end_alpha, 20);

            rectWidth = t.getDimensionPixelSize(R.styleable.wave_rect_width, rectWidth);
            spacing = t.getDimensionPixelSize(R.styleable.wave_spacing, spacing);

            // Returns the TypedArray to the framework, so no reads may follow.
            t.recycle();
        }

        putRect();
    }

    public void changeRectColor(int rectColor) {
        this.rectColor = rectColor;
        putRect();
    }

    /**
     * Bar count is the window width divided by the bar pitch. For example, width 1080 with pitch
     * 12 gives 90 bars; alphas 80 and 20 give dValue (80-20)*225/100 = 135 and a step of 135/90 =
     * 1.
     */
    private void putRect() {
        // 宽度/（元素宽+元素间隔），获取应该使用的元素个数
        int count = DeviceTools.getWindowWidth() / (rectWidth + spacing);
        // 不透明度起始值 - 不透明度结束值
        int dValue = (startAlpha - endAlpha) * 225 / 100;
        // 透明度差值 / 元素个数 = 每一个元素之间的不透明度差距
        int stepAlpha = dValue / count;
        mPaints = new Paint[count];
        mRectFS = new RectF[count];
        for (int i = 0; i < count; i++) {
            mPaints[i] = new Paint();
            // 设置画笔颜色
            mPaints[i].setColor(rectColor);
            // Bar i gets the starting opacity minus i steps: 204, 203, 202 and so on for the
            // example above.
            mPaints[i].setAlpha((255 * startAlpha / 100) - (i * stepAlpha));

            // Both anchors start each bar at y=0 with height rectWidth; onDraw sets the vertical
            // extent before drawing.
            if (position == POSITION_TOP) {
                // 创建矩形,并指定位置
                mRectFS[i] = new RectF((rectWidth + spacing) * i, 0, (rectWidth + spacing) * i + rectWidth, rectWidth);
            } else if (position == POSITION_BOTTOM) {
                mRectFS[i] = new RectF((rectWidth + spacing) * i, 0, (rectWidth + spacing) * i + rectWidth, rectWidth);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 当前View的高度,也就是矩形的最大高度
        int height = getHeight();
        for (int i = 0; i < mRectFS.length; i++) { // 遍历绘制每个矩形
            // The bound height-minHeight must be positive for nextInt; with height 100 and
            // minHeight 1, bars are 1 to 99 pixels tall.
            int randomInt = random.nextInt(height - minHeight) + minHeight; // 随机生成所需矩形绘制高度
            if (position == POSITION_TOP) {
                mRectFS[i].bottom = randomInt;
            } else if (position == POSITION_BOTTOM) {
                // Bottom bars are pinned to the bottom edge: height 100 and randomInt 30 give a
                // bar from y 70 to 100.
                mRectFS[i].top = height - randomInt;
                mRectFS[i].bottom = height;
            }

            // Entries stay null when position is neither TOP nor BOTTOM, so those bars are
            // skipped.
            if (mRectFS[i] != null) {
                canvas.drawRect(mRectFS[i], mPaints[i]); // 绘制
            }
        }
    }
}

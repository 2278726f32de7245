/*
 * Shows a saved adaptive EQ curve on a line chart and lets the user start the EQ test again.
 * initIntent packs the earphone data, connection flag and EQ data as extras. initData reads them
 * back and draws the curve against fixed frequency labels, with each band value multiplied by ten.
 * The chart's height is set once, after the first layout pass, from the window width. An event bus
 * message tagged SAVE_EQ_SUCCESS replaces the stored EQ data and redraws the chart with the same
 * scaling.
 */
package com.veldavio.headset.page.activity.eq;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.page.widget.view.CustomLineChart;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.DensityUtil;
import com.jalnefen.tool_base.util.DeviceTools;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.EqData;
import com.veldavio.headset.page.activity.base.BaseDeviceOperateActivity;

import org.simple.eventbus.Subscriber;

public class SelfAdaptionEqActivity extends BaseDeviceOperateActivity {
    @BindView(R.id.tv_self_adaption_eq_time)
    protected TextView selfAdaptionEqTimeTv;
    @BindView(R.id.fl_chart_view)
    protected FrameLayout chartViewFl;
    @BindView(R.id.chart_view)
    protected CustomLineChart customLineChart;

    private EarphoneData earphoneData;
    private EqData eqData;

    public static Intent initIntent(Context context, EarphoneData earphoneData,
                                    boolean isConnected, EqData eqData) {
        Intent intent = new Intent(context, SelfAdaptionEqActivity.class);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("isConnected", isConnected);
        intent.putExtra("eqData", eqData);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_self_adaption_eq;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleLeftTvText(getString(R.string.back));
        initChartHeight();
    }

    @Override
    protected void initData() {
        super.initData();
        earphoneData = (EarphoneData) getIntent().getSerializableExtra("earphoneData");
        // isConnected is not declared in this class, so the value read here is stored in the
        // inherited field that onClick later passes on.
        isConnected = getIntent().getBooleanExtra("isConnected", false);
        eqData = (EqData) getIntent().getSerializableExtra("eqData");
        // Without EQ data the chart is left unset, but the earphone data and connection flag are
        // still kept for the test-again button.
        if (eqData != null) {
            float[] cutoffFreqList = new float[eqData.getEqData().length];
            for (int i = 0; i < cutoffFreqList.length; i++) {
                // Each stored value is scaled by ten before charting, e.g. a stored 3 becomes 30;
                // onSaveEqSuccess repeats the same conversion, so the two must change together.
                cutoffFreqList[i] = eqData.getEqData()[i] * 10;
            }
            customLineChart.setChartData(cutoffFreqList, Constants.freqStringWithoutUnit);
        }
    }

    private void initChartHeight() {
        chartViewFl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first means the height is set only on the first
                        // layout, not on every later layout pass.
                        chartViewFl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams layoutParams = customLineChart.getLayoutParams();
                        // Height is 52/75 of the window width minus 50dp. For a 1080 px wide
                        // window, integer math gives 1080*52/75 = 748; at 3x density 50dp is 150
                        // px, leaving 598.
                        layoutParams.height = DeviceTools.getWindowWidth() * 52 / 75 -
                                DensityUtil.dip2px(getActivityForNotNull(), 50);
                        customLineChart.setLayoutParams(layoutParams);
                    }
                });
    }

    @OnClick({R.id.tv_test_again})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_test_again:
                // Opens the test hint screen with the same earphone data and connection flag this
                // screen received; this screen is not finished here.
                Intent intent = EqTestHintActivity.initIntent(getActivityForNotNull(), earphoneData,
                        isConnected);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs when an EqData is posted on the event bus with this tag; the payload must be non-null,
     * since getEqData is read without a check.
     */
    @Subscriber(tag = "SAVE_EQ_SUCCESS")
    private void onSaveEqSuccess(EqData eqData) {
        this.eqData = eqData;
        float[] cutoffFreqList = new float[eqData.getEqData().length];
        for (int i = 0; i < cutoffFreqList.length; i++) {
            cutoffFreqList[i] = eqData.getEqData()[i] * 10;
        }
        customLineChart.setChartData(cutoffFreqList, Constants.freqStringWithoutUnit);
    }
}

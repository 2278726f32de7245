/*
 * Six-band custom equaliser screen. initData loads the device's gains from shared preferences,
 * falling back to SoundPeatsConstants' BS390RS defaults, and shows them on a chart and six
 * vertical seek bars. Releasing a bar updates that band, redraws the chart and sends all six gains
 * through SoundPeatsConstants.putCustomizedEq with this screen's frequency and bandwidth tables.
 * The reset button restores the defaults the same way. While isConnected is false, nothing changes
 * and a disconnect toast is shown instead.
 */
package com.veldavio.headset.page.activity.eq;

import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import butterknife.BindView;

import com.jalnefen.tool_base.page.widget.view.CustomLineChart;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.page.activity.base.BaseDeviceOperateActivity;
import com.veldavio.headset.page.widget.view.VerticalSeekBar;
import com.veldavio.headset.util.SoundPeatsConstants;

/**
 * @desc: 自定义均衡
 */
public class EqCustomizedBS390RBActivity extends BaseDeviceOperateActivity {

    //自定义均衡界面
    @BindView(R.id.chart_view)
    protected CustomLineChart customLineChart;
    @BindView(R.id.seek_bar_70hz)
    protected VerticalSeekBar hz70SeekBar;
    @BindView(R.id.seek_bar_300hz)
    protected VerticalSeekBar hz300SeekBar;
    @BindView(R.id.seek_bar_800hz)
    protected VerticalSeekBar hz800SeekBar;
    @BindView(R.id.seek_bar_2500hz)
    protected VerticalSeekBar hz2500SeekBar;
    @BindView(R.id.seek_bar_6000hz)
    protected VerticalSeekBar hz6000SeekBar;
    @BindView(R.id.seek_bar_8500hz)
    protected VerticalSeekBar hz8500SeekBar;

    /**
     * Index 0 holds the 70 Hz band and index 5 the 8500 Hz band; the bars show each gain plus 6.
     */
    private float[] customizedEqValueArray;
    private float[] defaultEqArray;

    private EarphoneData earphoneData;

    /**
     * Packs the earphone and connection state as extras that initData reads back under the same
     * keys.
     */
    public static Intent initIntent(Context context, EarphoneData earphoneData, boolean isConnected) {
        Intent intent = new Intent(context, EqCustomizedBS390RBActivity.class);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("isConnected", isConnected);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleLeftTvText(getString(R.string.back));
        setRightContent(getString(R.string.reset), 0);

        // initData reads this array, so initView must run first.
        defaultEqArray = SoundPeatsConstants.CUSTOMIZE_DEFAULT_GAINS_BS390RS;

        //自定义均衡
        hz70SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz300SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz800SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz2500SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz6000SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz8500SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);

        customLineChart.setHasToChangeLimit(false);
    }

    @Override
    protected void initData() {
        super.initData();
        earphoneData = (EarphoneData) getIntent().getSerializableExtra("earphoneData");
        isConnected = getIntent().getBooleanExtra("isConnected", false);

        //先从SP中取出均衡值，若无，则设置默认值
        String customizedEqString = SpUtil.getString(String.format("%S_CUSTOMIZED_EQ_VALUE" , earphoneData.getMacAddress()), Constants.arraysToString(defaultEqArray, defaultEqArray.length));
        // Asks for six entries, the length of the default array.
        customizedEqValueArray = Constants.stringToArray(customizedEqString, defaultEqArray.length);

        putCustomizedEqValueView();
    }

    private VerticalSeekBar.OnCustomSeekBarChangeListener onSeekBarChangeListener = new VerticalSeekBar.OnCustomSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        //当停止拖拽进度条时触发的方法
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Bars are matched by view id, and an unmatched bar keeps index 0.
            int position = 0;

            if (seekBar.getId() == hz70SeekBar.getId()) {
                position = 0;
            } else if (seekBar.getId() == hz300SeekBar.getId()) {
                position = 1;
            } else if (seekBar.getId() == hz800SeekBar.getId()) {
                position = 2;
            } else if (seekBar.getId() == hz2500SeekBar.getId()) {
                position = 3;
            } else if (seekBar.getId() == hz6000SeekBar.getId()) {
                position = 4;
            } else if (seekBar.getId() == hz8500SeekBar.getId()) {
                position = 5;
            }

            if (isConnected) {
                // Removes the offset of 6: progress 2 stores -4 and progress 12 stores 6.
                customizedEqValueArray[position] = seekBar.getProgress() - 6;
                customLineChart.setChartData(customizedEqValueArray, SoundPeatsConstants.customizeFreqBS390RBStringWithoutUnit);
                putCustomizedEq();
            } else {
                ToastUtil.show(getActivityForNotNull(), getString(R.string.device_disconnect_hint));
                // Snaps the bar back to the stored gain so the bars and the array stay in step.
                seekBar.setProgress((int) customizedEqValueArray[position] + 6);
            }
        }
    };

    private void putCustomizedEqValueView() {
        customLineChart.setChartData(customizedEqValueArray, SoundPeatsConstants.customizeFreqBS390RBStringWithoutUnit);

        //自定义均衡
        hz70SeekBar.setProgress((int) (customizedEqValueArray[0] + 6));
        hz300SeekBar.setProgress((int) (customizedEqValueArray[1] + 6));
        hz800SeekBar.setProgress((int) (customizedEqValueArray[2] + 6));
        hz2500SeekBar.setProgress((int) (customizedEqValueArray[3] + 6));
        hz6000SeekBar.setProgress((int) (customizedEqValueArray[4] + 6));
        hz8500SeekBar.setProgress((int) (customizedEqValueArray[5] + 6));
    }

    private void putCustomizedEq() {
        // Sends every band together with the model tag, the -10.0F value and this model's
        // frequency and bandwidth arrays.
        SoundPeatsConstants.putCustomizedEq(getActivityForNotNull(), earphoneData, "BS390RB", -10.0F, SoundPeatsConstants.FREQS_CUSTOMIZED_BS390RS,
                customizedEqValueArray, SoundPeatsConstants.BW_CUSTOMIZED_BS390RS);
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        if (isConnected) {
            // Copied into a new array so that slider edits cannot alter the shared defaults.
            customizedEqValueArray = new float[defaultEqArray.length];
            System.arraycopy(defaultEqArray, 0, customizedEqValueArray, 0, defaultEqArray.length);
            putCustomizedEqValueView();
            putCustomizedEq();
        } else {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.device_disconnect_hint));
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_eq_customized_bs390rb;
    }
}

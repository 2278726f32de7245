/*
 * Seven-band custom equaliser screen for one earphone. initData loads that device's gains from
 * shared preferences, falling back to the defaults chosen in initView, and shows them on a line
 * chart and seven vertical seek bars. When a bar is released, its band's gain is updated, the
 * chart is redrawn and the whole gain array is sent through SoundPeatsConstants.putCustomizedEq.
 * The reset button restores the defaults the same way. Both paths change anything only while
 * isConnected is true; otherwise they show a disconnect toast.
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
 * 自定义均衡
 *
 */
public class EqCustomizedActivity extends BaseDeviceOperateActivity {

    //自定义均衡界面
    @BindView(R.id.chart_view)
    protected CustomLineChart customLineChart;
    @BindView(R.id.seek_bar_50hz)
    protected VerticalSeekBar hz50SeekBar;
    @BindView(R.id.seek_bar_175hz)
    protected VerticalSeekBar hz175SeekBar;
    @BindView(R.id.seek_bar_500hz)
    protected VerticalSeekBar hz500SeekBar;
    @BindView(R.id.seek_bar_1500hz)
    protected VerticalSeekBar hz1500SeekBar;
    @BindView(R.id.seek_bar_3300hz)
    protected VerticalSeekBar hz3300SeekBar;
    @BindView(R.id.seek_bar_6800hz)
    protected VerticalSeekBar hz6800SeekBar;
    @BindView(R.id.seek_bar_10000hz)
    protected VerticalSeekBar hz10000SeekBar;

    /**
     * One gain per band, from index 0 for 50 Hz to index 6 for 10000 Hz; a seek bar shows each
     * gain plus 6.
     */
    private float[] customizedEqValueArray;
    private float[] defaultEqArray;

    private EarphoneData earphoneData;

    /**
     * The earphone and connection state travel as extras that initData reads back, and the
     * earphone is read with getSerializableExtra.
     */
    public static Intent initIntent(Context context, EarphoneData earphoneData, boolean isConnected) {
        Intent intent = new Intent(context, EqCustomizedActivity.class);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("isConnected", isConnected);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleLeftTvText(getString(R.string.back));
        setRightContent(getString(R.string.reset), 0);

        // initData reads this array's length and values, so initView must run before it.
        defaultEqArray = Constants.customizeLocalGains;



        //自定义均衡
        hz50SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz175SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz500SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz1500SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz3300SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz6800SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);
        hz10000SeekBar.setOnCustomSeekBarChangeListener(onSeekBarChangeListener);

        customLineChart.setHasToChangeLimit(false);
    }

    @Override
    protected void initData() {
        super.initData();
        earphoneData = (EarphoneData) getIntent().getSerializableExtra("earphoneData");
        isConnected = getIntent().getBooleanExtra("isConnected", false);

        //先从SP中取出均衡值，若无，则设置默认值
        String customizedEqString = SpUtil.getString(String.format("%S_CUSTOMIZED_EQ_VALUE" , earphoneData.getMacAddress()), Constants.arraysToString(defaultEqArray, defaultEqArray.length));
        // Asks for as many entries as the defaults hold, which is seven bands on this screen.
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
            // Bars are matched by view id, and a bar that matches none keeps index 0.
            int position = 0;

            if (seekBar.getId() == hz50SeekBar.getId()) {
                position = 0;
            } else if (seekBar.getId() == hz175SeekBar.getId()) {
                position = 1;
            } else if (seekBar.getId() == hz500SeekBar.getId()) {
                position = 2;
            } else if (seekBar.getId() == hz1500SeekBar.getId()) {
                position = 3;
            } else if (seekBar.getId() == hz3300SeekBar.getId()) {
                position = 4;
            } else if (seekBar.getId() == hz6800SeekBar.getId()) {
                position = 5;
            } else if (seekBar.getId() == hz10000SeekBar.getId()) {
                position = 6;
            }

            if (isConnected) {
                // Progress is the gain shifted by 6: progress 0 stores -6, progress 6 stores 0 and
                // progress 9 stores 3.
                customizedEqValueArray[position] = seekBar.getProgress() - 6;
                customLineChart.setChartData(customizedEqValueArray, Constants.customizeFreqStringWithoutUnit);
                putCustomizedEq();
            } else {
                ToastUtil.show(getActivityForNotNull(), getString(R.string.device_disconnect_hint));
                // Puts the bar back at the last accepted gain so the sliders keep matching the
                // array.
                seekBar.setProgress((int) customizedEqValueArray[position] + 6);
            }
        }
    };

    private void putCustomizedEqValueView() {
        customLineChart.setChartData(customizedEqValueArray, Constants.customizeFreqStringWithoutUnit);

        //自定义均衡
        hz50SeekBar.setProgress((int) (customizedEqValueArray[0] + 6));
        hz175SeekBar.setProgress((int) (customizedEqValueArray[1] + 6));
        hz500SeekBar.setProgress((int) (customizedEqValueArray[2] + 6));
        hz1500SeekBar.setProgress((int) (customizedEqValueArray[3] + 6));
        hz3300SeekBar.setProgress((int) (customizedEqValueArray[4] + 6));
        hz6800SeekBar.setProgress((int) (customizedEqValueArray[5] + 6));
        hz10000SeekBar.setProgress((int) (customizedEqValueArray[6] + 6));
    }

    private void putCustomizedEq() {
        // Sends all seven gains, not just the changed band, along with the frequency table from
        // Constants and the bandwidth value from SoundPeatsConstants.
        SoundPeatsConstants.putCustomizedEq(getActivityForNotNull(), earphoneData, "BT5107", -6.0F, Constants.customizeFreqs,
                customizedEqValueArray, SoundPeatsConstants.BW_CUSTOMIZED);
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        if (isConnected) {
            // A fresh copy, so later slider edits write into it and never into the shared default
            // array.
            customizedEqValueArray = new float[defaultEqArray.length];
            System.arraycopy(defaultEqArray, 0, customizedEqValueArray, 0, defaultEqArray.length);
            // Refreshes the chart and bars before the restored gains are sent.
            putCustomizedEqValueView();
            putCustomizedEq();
        } else {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.device_disconnect_hint));
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_eq_customized;
    }
}

/*
 * Shows the result of an equalizer test for one earphone: the measured band gains as a line chart,
 * the test time and the paired earphone name, all taken from the EqData in the intent. Complete
 * asks for confirmation, then saveEQ uploads the data through RetrofitFactory. On success it
 * applies the curve as self-adaption when connected, closes the screen and posts SAVE_EQ_SUCCESS.
 * Test again opens EqTestActivity and closes this screen.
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

import com.obririx.widget.utils.DialogUtil;
import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.page.widget.view.CustomLineChart;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.DensityUtil;
import com.jalnefen.tool_base.util.DeviceTools;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.EqData;
import com.veldavio.headset.bean.UserData;
import com.veldavio.headset.page.activity.base.BaseDeviceOperateActivity;
import com.veldavio.headset.util.SoundPeatsConstants;
import com.veldavio.headset.util.UserController;
import com.veldavio.headset.util.net.RetrofitFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Function: 测试结果面板
 */

public class EqDetailActivity extends BaseDeviceOperateActivity {
    @BindView(R.id.chart_view)
    protected CustomLineChart customLineChart;
    @BindView(R.id.fl_chart_view)
    protected FrameLayout chartViewFl;
    @BindView(R.id.tv_test_time)
    protected TextView testTimeTv;
    @BindView(R.id.tv_test_earphone)
    protected TextView testEarphoneTv;

    private EqData eqData;
    /**
     * Formats createTs, read as epoch milliseconds, as yyyy-MM-dd HH:mm in the device's default
     * time zone.
     */
    private SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static Intent initIntent(Context context, EarphoneData earphoneData, boolean isConnected, EqData eqData) {
        Intent intent = new Intent(context, EqDetailActivity.class);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("isConnected", isConnected);
        intent.putExtra("eqData", eqData);
        return intent;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_eq_detail;
    }

    private EarphoneData earphoneData;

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
        eqData = (EqData) getIntent().getSerializableExtra("eqData");
        isConnected = getIntent().getBooleanExtra("isConnected", false);
        // The chart and labels are filled only when eqData was passed.
        if (eqData != null) {
            float[] values = new float[eqData.getEqData().length];
            for (int i = 0; i < values.length; i++) {
                // Gains are scaled by 10 for the chart, so a stored 1.5 is plotted as 15; axis
                // labels come from Constants.freqStringWithoutUnit.
                values[i] = eqData.getEqData()[i] * 10f;
            }
            customLineChart.setChartData(values, Constants.freqStringWithoutUnit);
            testTimeTv.setText(getString(R.string.test_time) + sp.format(new Date(eqData.getCreateTs())));
            testEarphoneTv.setText(getString(R.string.test_earphone) + eqData.getPairingName());
        }
    }

    private void initChartHeight() {
        // Sizing waits for a layout pass, and the listener removes itself on the first call so the
        // height is set once.
        chartViewFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                chartViewFl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = customLineChart.getLayoutParams();
                // The height is 52/75 of the window width minus 50dp. The multiply runs before the
                // integer divide, so a 1080 px width gives 56160 / 75 = 748 px before 50dp is
                // subtracted.
                layoutParams.height = DeviceTools.getWindowWidth() * 52 / 75 - DensityUtil.dip2px(getActivityForNotNull(),50);
                customLineChart.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Relies on eqData and earphoneData having been set by initData.
     */
    private void saveEQ() {
        UserData userData = UserController.getUserData();
        // The user id is attached only when a user is logged in; otherwise the field keeps
        // whatever value it had.
        if (userData != null) {
            eqData.setWxuserKeyid(userData.getId());
        }
        // The name sent with the data is the earphone's MAC address.
        eqData.setEqName(earphoneData.getMacAddress());
        // The band gains are serialised by Constants.arraysToString and wrapped in square brackets
        // to form the JSON string.
        String eqJsonString = "[" + Constants.arraysToString(eqData.getEqData(),10) + "]";
        eqData.setEqJsonString(eqJsonString);
        // The loading dialog is dismissed in both the success and the failure callback.
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        RetrofitFactory.getDeviceApi().saveEq(eqData).compose(RetrofitUtil.<EqData>schedulersTransformer())
                .subscribe(new BaseObserver<EqData>() {
                    @Override
                    protected void onSuccees(BaseEmpty<EqData> baseEmpty) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.save_eq_success));
                        // The save counts as done either way; the curve is pushed to the earphone
                        // through useSelfAdaption only when connected.
                        if (!isConnected) {
                            ToastUtil.show(getActivityForNotNull(), getString(R.string.device_disconnect_hint));
                        } else {
                            SoundPeatsConstants.useSelfAdaption(eqData, getActivityForNotNull(),
                                    earphoneData.getMacAddress());
                        }
                        // The screen finishes, then the saved data is posted, so every registered
                        // SAVE_EQ_SUCCESS subscriber, such as onSaveEqSuccess, receives it.
                        finish();
                        EventBus.getDefault().post(eqData, "SAVE_EQ_SUCCESS");
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.save_eq_fail));
                    }
                });
    }

    @OnClick({R.id.tv_complete, R.id.tv_test_again})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                DialogUtil.showWeuiDoubleBtnDialog(getActivityForNotNull(), getString(R.string.please_check),
                        getString(R.string.sure_to_save_eq),
                        getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismissDialog();
                            }
                        }, getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismissDialog();
                                saveEQ();
                            }
                        });
                break;
            case R.id.tv_test_again:
                // Starts a fresh test with the same earphone and connection flag, and closes this
                // result screen.
                startActivity(EqTestActivity.initIntent(getActivityForNotNull(), earphoneData, isConnected));
                finish();
                break;
        }
    }

    @Subscriber(tag = "SAVE_EQ_SUCCESS")
    private void onSaveEqSuccess(EqData eqData) {
        finish();
    }
}

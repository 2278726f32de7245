/*
 * Shows the instructions page that comes before the hearing test. It reads the earphone data and
 * connection flag from its intent and, when Next is tapped, forwards both unchanged to
 * EqTestActivity. The page stays open under the test and closes when a SAVE_EQ_SUCCESS event
 * arrives.
 */
package com.veldavio.headset.page.activity.eq;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.EqData;
import com.veldavio.headset.page.activity.base.BaseDeviceOperateActivity;

import org.simple.eventbus.Subscriber;

/**
 * 个性化eq-测试方法说明页
 */
public class EqTestHintActivity extends BaseDeviceOperateActivity {
    /**
     * The extra keys set here are read back in initData.
     */
    public static Intent initIntent(Context context, EarphoneData earphoneData, boolean isConnected) {
        Intent intent = new Intent(context, EqTestHintActivity.class);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("isConnected", isConnected);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_eq_test_hint;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleLeftTvText(getString(R.string.back));
    }

    private EarphoneData earphoneData;

    @Override
    protected void initData() {
        super.initData();

        earphoneData = (EarphoneData) getIntent().getSerializableExtra("earphoneData");
        // The inherited isConnected field falls back to false when the extra is missing.
        isConnected = getIntent().getBooleanExtra("isConnected", false);
    }

    @OnClick({R.id.tv_next})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The page is not finished here, so Back from the test returns to these
                // instructions.
                startActivity(EqTestActivity.initIntent(getActivityForNotNull(), earphoneData, isConnected));
                break;
        }
    }

    /**
     * Subscribes to the same SAVE_EQ_SUCCESS tag as EqTestActivity, so this page also closes once
     * that event is delivered.
     */
    @Subscriber(tag = "SAVE_EQ_SUCCESS")
    private void onSaveEqSuccess(EqData eqData) {
        finish();
    }

}

/*
 * Shows the built-in equalizer presets for one earphone: two fixed presets, classic and original
 * sound, each in its own frame with a check image, plus eight more in a two-column grid. initData
 * reads the intent, looks the presets up in SoundPeatsConstants.eqDataMap and fills the grid.
 * judgeEqSelectedStatus then shows which preset is in use, using per-device preferences. Tapping
 * any preset goes through setEQ, which sends it to the device, stores it as the current choice,
 * refreshes the marks and posts ON_EQ_CHANGE.
 */
package com.veldavio.headset.page.activity.eq;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.util.DensityUtil;
import com.jalnefen.tool_base.util.ItemDecorationUtil;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.EqData;
import com.veldavio.headset.page.activity.base.BaseDeviceOperateActivity;
import com.veldavio.headset.page.widget.adapter.EqListAdapter;
import com.veldavio.headset.util.SoundPeatsConstants;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Function: 默认列表页面
 */

public class EqDefaultActivity extends BaseDeviceOperateActivity {
    @BindView(R.id.rv_default_eq_list)
    protected RecyclerView defaultEqList;
    @BindView(R.id.iv_eq_classic_selected_status)
    protected ImageView eqClassicSelectedStatusIv;
    @BindView(R.id.iv_eq_default_selected_status)
    protected ImageView eqDefaultSelectedStatusIv;
    /**
     * eqListAdapter holds this list by reference; initDefaultEqList fills it once.
     */
    private ArrayList<EqData> eqDataList = new ArrayList<>();
    private EqListAdapter eqListAdapter;
    private EqData classicEqData;
    private EqData defaultEqData;

    public static Intent initIntent(Context context, EarphoneData earphoneData, boolean isConnected) {
        Intent intent = new Intent(context, EqDefaultActivity.class);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("isConnected", isConnected);
        return intent;
    }

    private EarphoneData earphoneData;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_eq_default_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleLeftTvText(getString(R.string.back));
        initEqListRv();
    }

    @Override
    protected void initData() {
        super.initData();
        earphoneData = (EarphoneData) getIntent().getSerializableExtra("earphoneData");
        isConnected = getIntent().getBooleanExtra("isConnected", false);
        // These two are looked up before getEqList so that judgeEqSelectedStatus can compare names
        // against them.
        classicEqData = SoundPeatsConstants.eqDataMap.get("sound_peats_classic");
        defaultEqData = SoundPeatsConstants.eqDataMap.get("original_sound");
        getEqList();
    }

    private void getEqList() {
        initDefaultEqList();
        judgeEqSelectedStatus();
    }

    private void initDefaultEqList() {
        // Appends without clearing, so a second call would show each preset twice; the grid order
        // is the order of these adds.
        eqDataList.add(SoundPeatsConstants.eqDataMap.get("bass_boost"));
        eqDataList.add(SoundPeatsConstants.eqDataMap.get("less_bass"));
        eqDataList.add(SoundPeatsConstants.eqDataMap.get("electronic"));
        eqDataList.add(SoundPeatsConstants.eqDataMap.get("hip_hop"));
        eqDataList.add(SoundPeatsConstants.eqDataMap.get("classic"));
        eqDataList.add(SoundPeatsConstants.eqDataMap.get("rock_roll"));
        eqDataList.add(SoundPeatsConstants.eqDataMap.get("folk"));
        eqDataList.add(SoundPeatsConstants.eqDataMap.get("clear_treble"));
        // eqListAdapter must already exist, which initEqListRv, run from initView, provides.
        eqListAdapter.notifyDataSetChanged();
    }

    private void judgeEqSelectedStatus() {
        String useEqType = SpUtil.getString(String.format("%S_USE_EQ_TYPE", earphoneData.getMacAddress()), "EQ_TYPE_DEFAULT");
        // When no name is stored, sound_peats_classic is assumed.
        String useEqName = SpUtil.getString(String.format("%S_USE_EQ_NAME", earphoneData.getMacAddress()), "sound_peats_classic");
        boolean isUseSelfAdaption = SpUtil.getBoolean(String.format("%S_IS_USE_SELF_ADAPTION_ON",
                earphoneData.getMacAddress()), false);
        // Marks appear only when self-adaption is off and the stored type is EQ_TYPE_DEFAULT. A
        // preset is marked when its getEqNameNormal equals the stored name, so a stored folk marks
        // only the folk entry. In any other state every grid entry is unmarked.
        if (!isUseSelfAdaption && "EQ_TYPE_DEFAULT".equals(useEqType)) {
            eqClassicSelectedStatusIv.setVisibility(useEqName.equals(classicEqData.getEqNameNormal()) ? View.VISIBLE : View.GONE);
            eqDefaultSelectedStatusIv.setVisibility(useEqName.equals(defaultEqData.getEqNameNormal()) ? View.VISIBLE : View.GONE);
            for (EqData eqData : eqDataList) {
                eqData.setSelected(useEqName.equals(eqData.getEqNameNormal()));
            }
            eqListAdapter.notifyDataSetChanged();
        } else {
            for (EqData eqData : eqDataList) {
                eqData.setSelected(false);
            }
            eqListAdapter.notifyDataSetChanged();
        }
    }

    private void initEqListRv() {
        // Two columns with a 5dp grid divider.
        defaultEqList.setLayoutManager(new GridLayoutManager(getActivityForNotNull(), 2));
        defaultEqList.addItemDecoration(ItemDecorationUtil.getGridDivider(0, DensityUtil.dip2px(getActivityForNotNull(), 5)));
        eqListAdapter = new EqListAdapter(getActivityForNotNull(), eqDataList, false);
        eqListAdapter.openLoadAnimation(false);
        eqListAdapter.setOnItemClickListener(new EqListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EqData eqData) {
                setEQ(eqData);
            }
        });
        defaultEqList.setAdapter(eqListAdapter);
    }

    private void setEQ(EqData eqData) {
        // While disconnected nothing is sent or stored.
        if (!isConnected) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.device_disconnect_hint));
        } else {
            // Sends the master gain, band frequencies, band gains and Q to the device.
            SoundPeatsConstants.changeEQ(getActivityForNotNull(), eqData.getMasterGain(), eqData.getFreqs(),
                    eqData.getEqData(), eqData.getQ());
            // Stored after sending: the name, type EQ_TYPE_DEFAULT and self-adaption off. This is
            // exactly the state judgeEqSelectedStatus needs to show this preset as in use.
            SpUtil.putString(String.format("%S_USE_EQ_NAME", earphoneData.getMacAddress()), eqData.getEqNameNormal());
            SpUtil.putString(String.format("%S_USE_EQ_TYPE", earphoneData.getMacAddress()), "EQ_TYPE_DEFAULT");
            SpUtil.putBoolean(String.format("%S_IS_USE_SELF_ADAPTION_ON",
                    earphoneData.getMacAddress()), false);
            judgeEqSelectedStatus();
            // Posts an empty string under the ON_EQ_CHANGE tag.
            EventBus.getDefault().post("", "ON_EQ_CHANGE");
        }
    }

    @OnClick({R.id.fl_eq_classic, R.id.fl_eq_default})
    protected void onClick(View view) {
        // Both fixed frames share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.fl_eq_classic:
                setEQ(classicEqData);
                break;
            case R.id.fl_eq_default:
                setEQ(defaultEqData);
                break;
        }
    }
}

/*
 * Lists the custom equalizer presets stored for one earphone, marks the one in use, applies one on
 * tap and deletes one on long press. initData reads the earphone, connection flag and firmware
 * from the intent. getCustomizedList then fills customizedEqDataList from SoundPeatsConstants and
 * takes the selection from preferences keyed by the uppercased MAC address. The adapter holds the
 * same list object, so each change to the list is followed by notifyDataSetChanged. Event bus
 * handlers for ON_EQ_CHANGE and AFTER_CUSTOMIZED_EQ_CHANGE move the marks or reload the list.
 */
package com.veldavio.headset.page.activity.eq;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obririx.widget.utils.DialogUtil;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.DensityUtil;
import com.jalnefen.tool_base.util.ItemDecorationUtil;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.CustomizedEqData;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.page.activity.base.BaseDeviceOperateActivity;
import com.veldavio.headset.page.widget.adapter.EqCustomizedListAdapter;
import com.veldavio.headset.util.SoundPeatsConstants;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * Function:定制列表页面
 */

public class EqCustomizedListActivity extends BaseDeviceOperateActivity {
    /**
     * Upper bound on custom presets: onRightBtnClick refuses to add once the list holds 8 or more.
     */
    private static final int MAX_COUNT = 8;
    @BindView(R.id.rv_customized_eq_list)
    protected RecyclerView customizedListRv;
    /**
     * The adapter gets this list by reference, and it is refilled in place with clear and addAll
     * rather than replaced, so the adapter keeps seeing the current data.
     */
    private ArrayList<CustomizedEqData> customizedEqDataList = new ArrayList<>();
    private EqCustomizedListAdapter eqCustomizedListAdapter;
    public static Intent initIntent(Context context, EarphoneData earphoneData, boolean isConnected, String firmware) {
        Intent intent = new Intent(context, EqCustomizedListActivity.class);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("isConnected", isConnected);
        intent.putExtra("firmware", firmware);
        return intent;
    }

    private EarphoneData earphoneData;
    private String firmware;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_customized_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleContent(getString(R.string.customized_eq));
        // The adapter is created here because getCustomizedList, run from initData, calls
        // notifyDataSetChanged on it.
        initCustomizedListAdapter();
        setRightContent(getString(R.string.add),0);
    }

    @Override
    protected void initData() {
        super.initData();
        earphoneData = (EarphoneData) getIntent().getSerializableExtra("earphoneData");
        // isConnected is an inherited field; it is false when the extra is absent, and item taps
        // then only show a disconnect hint.
        isConnected = getIntent().getBooleanExtra("isConnected", false);
        firmware = getIntent().getStringExtra("firmware");
        getCustomizedList();
    }

    @Override
    protected void onRightBtnClick() {
        // The size check runs first: with 8 entries a toast is shown and nothing else happens.
        if (customizedEqDataList.size() >= MAX_COUNT) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.customized_eq_list_size_max_hint));
            return;
        }
        // The new preset's id is the stored last id plus one, so with nothing stored (default 0)
        // it becomes 1.
        long id = SpUtil.getLong("%S_CUSTOMIZED_EQ_LAST_ONE_ID", 0);
        int i = SoundPeatsConstants.getCustomizedFreqs(firmware).length;
        // One gain per frequency band of this firmware, all 0f because Java zero-fills float
        // arrays; a 10-band firmware yields ten 0.0 values.
        float[] sq_values = new float[i];
        CustomizedEqData customizedEqData = new CustomizedEqData(id + 1, getString(R.string.default_customized_eq_name),
                Constants.arraysToString(sq_values, sq_values.length));

    }

    /**
     * The preset currently marked selected cannot be deleted; any other preset is removed only
     * after the user confirms in the dialog.
     */
    private void checkToDelete(CustomizedEqData customizedEqData) {
        if (customizedEqData.isSelected()) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.eq_is_in_use));
            return;
        }
        DialogUtil.showWeuiDoubleBtnDialog(getActivityForNotNull(), getString(R.string.please_check),
                getString(R.string.sure_to_delete),
                getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog();
                    }
                }, getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog();
                        // The entry is removed from the in-memory list first, and the whole
                        // remaining list is then written back, so stored data matches what is
                        // redrawn.
                        customizedEqDataList.remove(customizedEqData);
                        SoundPeatsConstants.saveCustomizedEqList(earphoneData, customizedEqDataList);
                        eqCustomizedListAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initCustomizedListAdapter() {
        customizedListRv.setLayoutManager(new LinearLayoutManager(getActivityForNotNull()));
        customizedListRv.addItemDecoration(ItemDecorationUtil.getHorDivider(getActivityForNotNull(),
                ContextCompat.getColor(getActivityForNotNull(), R.color.gray_E0E0E0),
                DensityUtil.dip2px(getActivityForNotNull(), 1)));
        eqCustomizedListAdapter = new EqCustomizedListAdapter(getActivityForNotNull(), customizedEqDataList);
        eqCustomizedListAdapter.openLoadAnimation(false);
        eqCustomizedListAdapter.setOnItemClickListener(new EqCustomizedListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CustomizedEqData customizedEqData) {
                // A tap moves the selection mark only while connected; otherwise a hint is shown
                // and the marks stay as they are.
                if (isConnected) {
                    onEqChange(customizedEqData);
                } else {
                    ToastUtil.show(getActivityForNotNull(), getString(R.string.device_disconnect_hint));
                }
            }

            @Override
            public void onItemLongClick(CustomizedEqData customizedEqData) {
                checkToDelete(customizedEqData);
            }

            @Override
            public void onToDetailClick(CustomizedEqData customizedEqData) {
            }
        });
        customizedListRv.setAdapter(eqCustomizedListAdapter);
    }

    /**
     * Reloads the stored presets, then marks every entry whose id matches the stored selected id.
     */
    private void getCustomizedList() {
        customizedEqDataList.clear();
        customizedEqDataList.addAll(SoundPeatsConstants.getCustomizedEqList(earphoneData));
        // %S uppercases its argument, so the MAC aa:bb gives the key
        // AA:BB_CUSTOMIZED_EQ_SELECTED_ID; every per-device key here is built this way.
        long selectedId = SpUtil.getLong(String.format("%S_CUSTOMIZED_EQ_SELECTED_ID", earphoneData.getMacAddress()), 0);
        String useEqType = SpUtil.getString(String.format("%S_USE_EQ_TYPE", earphoneData.getMacAddress()), "EQ_TYPE_DEFAULT");
        boolean isUseSelfAdaption = SpUtil.getBoolean(String.format("%S_IS_USE_SELF_ADAPTION_ON",
                earphoneData.getMacAddress()), false);
        // A custom preset counts as in use only when self-adaption is off and the stored type is
        // EQ_TYPE_CUSTOMIZED. Otherwise 0 is passed, so with type EQ_TYPE_DEFAULT and ids 1 to 5
        // nothing is marked.
        refreshSelectedState((!isUseSelfAdaption && "EQ_TYPE_CUSTOMIZED".equals(useEqType)) ? selectedId : 0);
        eqCustomizedListAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the flag on every entry, true only where the id equals selectedId, so the old mark is
     * cleared in the same pass; callers must notify the adapter themselves.
     */
    private void refreshSelectedState(long selectedId) {
        for (int i = 0; i < customizedEqDataList.size(); i++) {
            CustomizedEqData customizedEqData = customizedEqDataList.get(i);
            customizedEqData.setSelected(customizedEqData.getId()==selectedId);
        }
    }

    /**
     * Also called directly on item taps; moves the mark to the given preset's id and redraws.
     */
    @Subscriber(tag = "ON_EQ_CHANGE")
    private void onEqChange(CustomizedEqData customizedEqData) {
        refreshSelectedState(customizedEqData.getId());
        eqCustomizedListAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from storage whenever this event arrives; the error argument is not read.
     */
    @Subscriber(tag = "AFTER_CUSTOMIZED_EQ_CHANGE")
    private void onAfterCustomizedEqChange(String error) {
        getCustomizedList();
        eqCustomizedListAdapter.notifyDataSetChanged();
    }
}

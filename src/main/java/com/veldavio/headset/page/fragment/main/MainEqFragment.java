/*
 * Main-page fragment that shows the EQ choice (default preset, professional, customized or
 * self-adaptive), headset toggles for game mode, light effect and ear-entry detection, and a media
 * volume bar. Preferences keyed by the headset's MAC hold the chosen EQ type, the EQ name and the
 * self-adaption flag; setEqSetView renders from them, click handlers write them, and event-bus
 * subscribers re-render after other screens change them. Device settings go out through
 * GetDeviceInfoModel, and the device's replies come back through the GAIA result subscribers,
 * which set the toggle states. initData must run first, because it reads the headset from the
 * arguments and creates the model and the volume observer that later calls use.
 */
package com.veldavio.headset.page.fragment.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.bean.RecordData;
import com.jalnefen.tool_base.page.receiver.VolumeChangeObserver;
import com.jalnefen.tool_base.util.AudioUtil;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.LogUtil;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.model.GetDeviceInfoModel;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.EqData;
import com.veldavio.headset.bean.UserData;
import com.veldavio.headset.page.activity.eq.EqCustomizedActivity;
import com.veldavio.headset.page.activity.eq.EqCustomizedBS390RBActivity;
import com.veldavio.headset.page.activity.eq.EqDefaultActivity;
import com.veldavio.headset.page.activity.eq.EqProfessionalActivity;
import com.veldavio.headset.page.activity.eq.EqTestHintActivity;
import com.veldavio.headset.page.activity.eq.SelfAdaptionEqActivity;
import com.veldavio.headset.page.fragment.BaseSoundPeatsFragment;
import com.veldavio.headset.util.SoundPeatsConstants;
import com.veldavio.headset.util.UserController;
import com.veldavio.headset.util.net.RetrofitFactory;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 主页- EQ 预设Eq
 */

public class MainEqFragment extends BaseSoundPeatsFragment implements VolumeChangeObserver.VolumeChangeListener {

    @BindView(R.id.cl_game_mode_toggle)
    protected ConstraintLayout gameModeToggleCL;
    @BindView(R.id.iv_game_mode_toggle)
    protected ImageView gameModeToggleIv;
    @BindView(R.id.cl_light_effect_toggle)
    protected ConstraintLayout lightEffectToggleCL;
    @BindView(R.id.iv_light_effect_toggle)
    protected ImageView lightEffectToggleIv;
    @BindView(R.id.cl_ear_entry_detection_toggle)
    protected ConstraintLayout earEntryDetectionToggleCL;
    @BindView(R.id.iv_ear_entry_detection_toggle)
    protected ImageView earEntryDetectionToggleIv;
    @BindView(R.id.iv_self_adaption_eq_toggle)
    protected ImageView selfAdaptionEqToggleIv;
    @BindView(R.id.iv_default_eq_selected)
    protected ImageView defaultEqSelectedIv;
    @BindView(R.id.tv_default_eq)
    protected TextView defaultEqTv;
    @BindView(R.id.iv_professional_eq_selected)
    protected ImageView professionalEqSelectedIv;
    @BindView(R.id.tv_professional_eq)
    protected TextView professionalEqTv;
    @BindView(R.id.iv_customized_eq_selected)
    protected ImageView customizedEqSelectedIv;
    @BindView(R.id.tv_customized_eq)
    protected TextView customizedEqTv;
    @BindView(R.id.iv_volume_control_toggle)
    protected ImageView volumeControlToggleIv;
    @BindView(R.id.iv_self_adaption_selected)
    protected ImageView selfAdaptionEqSelectedIv;
    @BindView(R.id.seek_bar_volume)
    protected SeekBar volumeSeekBar;
    /**
     * Sends device queries and settings; it is created in initData and also used by
     * onHiddenChanged and the toggle clicks.
     */
    private GetDeviceInfoModel getDeviceInfoModel;
    /**
     * Starts true in initData, is updated by setConnected, and is passed on to each EQ activity
     * that is opened.
     */
    private boolean isConnected;
    public static final String TAG = "MainEqFragment";
    /**
     * Read from the arguments; its MAC address prefixes every preference key this fragment reads
     * or writes.
     */
    private EarphoneData earphoneData;
    /**
     * The server-saved self-adaptive EQ record for this headset, filled by getEqList or
     * SAVE_EQ_SUCCESS; null means none is saved, which blocks turning self-adaption on.
     */
    private EqData eqData;
    /**
     * Stays "BT5107" until initViewByFirmware is called; it picks the visible toggles, the status
     * queries, the customized editor and the customized gain defaults.
     */
    private String firmware = "BT5107";
    private VolumeChangeObserver volumeChangeObserver;
    private AudioUtil audioUtil;

    public static MainEqFragment getInstance(EarphoneData earphoneData) {
        MainEqFragment fragment = new MainEqFragment();
        Bundle bundle = new Bundle();
        // The key "earphoneData" must match the one initData reads back.
        bundle.putSerializable("earphoneData", earphoneData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_eq;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Must be set before initVolumeSeekBar, which reads the max and current volume from it.
        audioUtil = AudioUtil.getInstance(getContext());
        initVolumeSeekBar();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so changes in system volume reach
        // onVolumeChanged while the fragment exists.
        volumeChangeObserver = new VolumeChangeObserver(getActivityForNotNull());
        volumeChangeObserver.setVolumeChangeListener(this);
        volumeChangeObserver.registerReceiver();
        isConnected = true;
        // Must come before setEqSetView and getEqList, which both use this headset's MAC.
        if (getArguments() != null) earphoneData = (EarphoneData) getArguments().getSerializable("earphoneData");
        setEqSetView();
        getEqList();
        getDeviceInfoModel = new GetDeviceInfoModel(getActivityForNotNull());
        // The initial LED query; the reply lands in onGetDeviceLedStatus.
        getDeviceInfoModel.getDeviceLedStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("onHiddenChanged : " + hidden);
        if (!hidden) {
            // On becoming visible, the status is queried again by firmware: BT5107 asks for the
            // LED state, BS390RB for ear-entry detection, and game mode is asked for every
            // firmware.
            if ("BT5107".equals(firmware)) getDeviceInfoModel.getDeviceLedStatus();
            if ("BS390RB".equals(firmware)) getDeviceInfoModel.getDeviceEarEntryDetection();
            getDeviceInfoModel.getDeviceGameMode();
            initViewByFirmware(firmware);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        volumeChangeObserver.unregisterReceiver();
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void initViewByFirmware(String firmware) {
        this.firmware = firmware;
        // Only two layouts: the light-effect row shows just for "BT5107", and the ear-entry row
        // shows for any other value, including "BS390RB".
        lightEffectToggleCL.setVisibility("BT5107".equals(firmware) ? View.VISIBLE : View.GONE);
        earEntryDetectionToggleCL.setVisibility("BT5107".equals(firmware) ? View.GONE : View.VISIBLE);
    }

    private void initVolumeSeekBar() {
        // The bar's range is 0 to the stream's max index, so progress maps one to one onto volume
        // steps.
        volumeSeekBar.setMax(audioUtil.getMediaMaxVolume());
        volumeSeekBar.setProgress(audioUtil.getMediaVolume());
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps programmatic setProgress calls from onVolumeChanged
                // from being written back to the audio stream.
                if (fromUser) {
                    audioUtil.setMediaVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
// 按住Seekbar
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
// 放开Seekbar
            }
        });
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Called by VolumeChangeObserver when the system media volume changes, keeping the bar in
        // step with hardware keys.
        volumeSeekBar.setProgress(volume);
    }

    /**
     * 获取Eq 列表
     */
    private void getEqList() {
        UserData saveUserData = UserController.getUserData();
        // With no logged-in user no request is made, and eqData stays null.
        if (saveUserData == null) {
            return;
        }
        RetrofitFactory.getDeviceApi().getEqList(saveUserData.getId()).compose(RetrofitUtil.schedulersTransformer()).subscribe(new BaseObserver<RecordData<EqData>>() {
            @Override
            protected void onSuccees(BaseEmpty<RecordData<EqData>> t) throws Exception {
                // An empty or missing record list leaves eqData as it was.
                if (t == null || t.getData() == null || t.getData().getRecords() == null || t.getData().getRecords().isEmpty())
                    return;
                for (int i = 0; i < t.getData().getRecords().size(); i++) {
                    // Takes the first record whose name contains this headset's MAC and whose JSON
                    // is non-empty; with two matching records, only the earlier one is kept.
                    if (t.getData().getRecords().get(i).getEqName().contains(earphoneData.getMacAddress()) && !TextUtils.isEmpty(t.getData().getRecords().get(i).getEqJsonString())) {
                        eqData = t.getData().getRecords().get(i);
                        break;
                    }
                }
            }

            // Failures are ignored; eqData stays null, so the self-adaption toggle shows the
            // save-first toast.
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
            }
        });
    }

    @OnClick({R.id.iv_customized_eq_detail, R.id.cl_default_eq, R.id.cl_professional_eq, R.id.cl_customized_eq, R.id.iv_ear_entry_detection_toggle, R.id.iv_self_adaption_eq_toggle, R.id.iv_light_effect_toggle, R.id.iv_game_mode_toggle, R.id.ll_view_self_adaption_detail, R.id.iv_volume_up, R.id.iv_volume_mute, R.id.iv_volume_control_toggle})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_game_mode_toggle:
                // The toggle flips at once and sends 1 for on or 0 for off; the next status reply
                // from the device sets the icon again.
                gameModeToggleIv.setSelected(!gameModeToggleIv.isSelected());
                int gameMode = gameModeToggleIv.isSelected() ? 1 : 0;
                getDeviceInfoModel.setDeviceGameMode(gameMode);
                break;
            case R.id.iv_light_effect_toggle:
                lightEffectToggleIv.setSelected(!lightEffectToggleIv.isSelected());
                int status = lightEffectToggleIv.isSelected() ? 1 : 0;
                getDeviceInfoModel.setDeviceLedStatus(status);
                break;
            case R.id.iv_ear_entry_detection_toggle:
                earEntryDetectionToggleIv.setSelected(!earEntryDetectionToggleIv.isSelected());
                int entryDetection = earEntryDetectionToggleIv.isSelected() ? 1 : 0;
                getDeviceInfoModel.setDeviceEarEntryDetection(entryDetection);
                break;
            case R.id.iv_self_adaption_eq_toggle:
                // Turning self-adaption on needs a saved record; the work of applying it is handed
                // to SoundPeatsConstants.useSelfAdaption.
                if (!selfAdaptionEqToggleIv.isSelected()) {
                    if (eqData == null) {
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.save_eq_first));
                    } else {
                        SoundPeatsConstants.useSelfAdaption(eqData, getActivityForNotNull(), earphoneData.getMacAddress());
                    }
                } else {
                    // Keys use %S, which upper-cases the MAC: "aa:bb" gives
                    // "AA:BB_IS_USE_SELF_ADAPTION_ON". Turning off clears the flag and then
                    // re-sends the EQ the preferences say was last in use.
                    SpUtil.putBoolean(String.format("%S_IS_USE_SELF_ADAPTION_ON", earphoneData.getMacAddress()), false);
                    String useEqType = SpUtil.getString(String.format("%S_USE_EQ_TYPE", earphoneData.getMacAddress()), "EQ_TYPE_DEFAULT");
                    if ("EQ_TYPE_DEFAULT".equals(useEqType)) {
                        String eqName = SpUtil.getString(String.format("%S_USE_EQ_NAME", earphoneData.getMacAddress()), "sound_peats_classic");
                        // This local eqData shadows the field, so the saved self-adaptive record
                        // is kept. An unknown stored name falls back to the classic preset.
                        EqData eqData = SoundPeatsConstants.eqDataMap.get("sound_peats_classic");
                        if (SoundPeatsConstants.eqDataMap.containsKey(eqName) && SoundPeatsConstants.eqDataMap.get(eqName) != null) {
                            eqData = SoundPeatsConstants.eqDataMap.get(eqName);
                        }
                        if (eqData != null) {
                            SoundPeatsConstants.changeEQ(getActivityForNotNull(), eqData.getMasterGain(), eqData.getFreqs(), eqData.getEqData(), eqData.getQ());
                            SpUtil.putString(String.format("%S_USE_EQ_NAME", earphoneData.getMacAddress()), eqData.getEqNameNormal());
                            SpUtil.putString(String.format("%S_USE_EQ_TYPE", earphoneData.getMacAddress()), "EQ_TYPE_DEFAULT");
                        }
                    } else if ("EQ_TYPE_CUSTOMIZED".equals(useEqType)) {
                        putCustomizedEq();
                    }
                }
                // Runs after both the on and the off path, so the markers and labels match the new
                // flag.
                setEqSetView();
                break;
            case R.id.ll_view_self_adaption_detail:
                // With no saved record the user is sent to the test hint screen; otherwise the
                // detail screen opens with the record.
                if (eqData == null) {
                    startActivity(EqTestHintActivity.initIntent(getActivityForNotNull(), earphoneData, isConnected));
                } else {
                    startActivity(SelfAdaptionEqActivity.initIntent(getActivityForNotNull(), earphoneData, isConnected, eqData));
                }
                break;
            case R.id.cl_default_eq:
                // With no default presets loaded, the click does nothing and leaves onClick at
                // once.
                if (SoundPeatsConstants.eqDataMap.isEmpty()) return;
                startActivity(EqDefaultActivity.initIntent(getActivityForNotNull(), earphoneData, isConnected));
                break;
            case R.id.cl_professional_eq:
                startActivity(EqProfessionalActivity.class);
                break;
            case R.id.cl_customized_eq:
                // Picking the customized row applies the stored custom gains to the device at
                // once, then redraws the selection.
                putCustomizedEq();
                setEqSetView();
                break;
            case R.id.iv_customized_eq_detail:
                // BS390RB has its own customized editor; every other firmware uses the common one.
                if ("BS390RB".equals(firmware)) {
                    startActivity(EqCustomizedBS390RBActivity.initIntent(getActivityForNotNull(), earphoneData, isConnected));
                } else {
                    startActivity(EqCustomizedActivity.initIntent(getActivityForNotNull(), earphoneData, isConnected));
                }
                break;
            case R.id.iv_volume_up:
                // The volume buttons only change the audio stream: up jumps straight to the max
                // index, mute sets 0.
                audioUtil.setMediaVolume(audioUtil.getMediaMaxVolume());
                break;
            case R.id.iv_volume_mute:
                audioUtil.setMediaVolume(0);
                break;
        }
    }

    private void putCustomizedEq() {
        // Custom gains are stored as one string under "<MAC>_CUSTOMIZED_EQ_VALUE".
        String value = SpUtil.getString(String.format("%S_CUSTOMIZED_EQ_VALUE", earphoneData.getMacAddress()));
        // The number of bands comes from the firmware's default gain array, and the parsed string
        // is sized to match it.
        float[] defaultGains = "BS390RB".equals(firmware) ? SoundPeatsConstants.CUSTOMIZE_DEFAULT_GAINS_BS390RS : Constants.customizeLocalGains;
        float[] customizedGains = new float[defaultGains.length];
        if (TextUtils.isEmpty(value)) {
            // With no stored value, a copy of the defaults is sent instead.
            System.arraycopy(defaultGains, 0, customizedGains, 0, defaultGains.length);
        } else {
            customizedGains = Constants.stringToArray(value, defaultGains.length);
        }
        // Master gain, band frequencies and bandwidths all depend on the firmware, so the gains
        // must be read for that same firmware.
        float masterGain = SoundPeatsConstants.getCustomizedMasterGain(firmware);
        float[] customMaxMinValue = SoundPeatsConstants.getCustomizedFreqs(firmware);
        float[] customizedBWS = SoundPeatsConstants.getCustomizedBWS(firmware);
        SoundPeatsConstants.putCustomizedEq(getActivityForNotNull(), earphoneData, firmware, masterGain, customMaxMinValue, customizedGains, customizedBWS);
    }

    /**
     * Reads the type, the name and the self-adaption flag, then shows one selection: self-adaption
     * hides the other markers and labels, and otherwise just the marker of the stored type shows.
     */
    public void setEqSetView() {
        String useEqType = SpUtil.getString(String.format("%S_USE_EQ_TYPE", earphoneData.getMacAddress()), "EQ_TYPE_DEFAULT");
        String eqName = SpUtil.getString(String.format("%S_USE_EQ_NAME", earphoneData.getMacAddress()), "sound_peats_classic");
        boolean isUseSelfAdaption = SpUtil.getBoolean(String.format("%S_IS_USE_SELF_ADAPTION_ON", earphoneData.getMacAddress()), false);
        selfAdaptionEqToggleIv.setSelected(isUseSelfAdaption);
        selfAdaptionEqSelectedIv.setVisibility(isUseSelfAdaption ? View.VISIBLE : View.GONE);
        if (!isUseSelfAdaption) {
            defaultEqSelectedIv.setVisibility("EQ_TYPE_DEFAULT".equals(useEqType) ? View.VISIBLE : View.GONE);
            if ("EQ_TYPE_DEFAULT".equals(useEqType)) {
                EqData eqData = SoundPeatsConstants.eqDataMap.get("sound_peats_classic");
                // If the preset map is empty, the default label is left as it was.
                if (!SoundPeatsConstants.eqDataMap.isEmpty()) {
                    if (SoundPeatsConstants.eqDataMap.containsKey(eqName) && SoundPeatsConstants.eqDataMap.get(eqName) != null) {
                        eqData = SoundPeatsConstants.eqDataMap.get(eqName);
                    } else {
                        // A stored name not found in the map is rewritten to
                        // "sound_peats_classic", so later reads agree with the label shown.
                        SpUtil.putString(String.format("%S_USE_EQ_NAME", earphoneData.getMacAddress()), "sound_peats_classic");
                    }
                    if (eqData != null) {
                        defaultEqTv.setText(getString(eqData.getEqNameResId()));
                    } else {
                        defaultEqTv.setText("");
                    }
                }
            } else {
                defaultEqTv.setText("");
            }
            professionalEqSelectedIv.setVisibility("EQ_TYPE_PROFESSIONAL".equals(useEqType) ? View.VISIBLE : View.GONE);
            // Professional and customized labels show the stored name as is; only the default
            // label is looked up as a string resource.
            professionalEqTv.setText("EQ_TYPE_PROFESSIONAL".equals(useEqType) ? eqName : "");
            customizedEqSelectedIv.setVisibility("EQ_TYPE_CUSTOMIZED".equals(useEqType) ? View.VISIBLE : View.GONE);
            customizedEqTv.setText("EQ_TYPE_CUSTOMIZED".equals(useEqType) ? eqName : "");
        } else {
            defaultEqSelectedIv.setVisibility(View.GONE);
            defaultEqTv.setText("");
            professionalEqSelectedIv.setVisibility(View.GONE);
            professionalEqTv.setText("");
            customizedEqSelectedIv.setVisibility(View.GONE);
            customizedEqTv.setText("");
        }
    }

    /**
     * Posted when an EQ is changed elsewhere; it only re-renders from the preferences.
     */
    @Subscriber(tag = "ON_EQ_CHANGE")
    private void onEqChange(String eqName) {
        setEqSetView();
    }

    /**
     * Keeps the newly saved record, so the self-adaption toggle can then turn on without the
     * toast.
     */
    @Subscriber(tag = "SAVE_EQ_SUCCESS")
    private void onSaveEqSuccess(EqData eqData) {
        this.eqData = eqData;
        setEqSetView();
    }

    /**
     * Re-renders after the customized EQ changes, so the customized marker and label match the
     * preferences.
     */
    @Subscriber(tag = "AFTER_CUSTOMIZED_EQ_CHANGE")
    private void onAfterCustomizedEqChange(String eqName) {
        setEqSetView();
    }

    /**
     * Reply to the LED query: 1 means on, and any other value shows off.
     */
    @Subscriber(tag = "GAIA_GET_DEVICE_COMMANDS_030A_RESULT", mode = ThreadMode.MAIN)
    private void onGetDeviceLedStatus(int status) {
        lightEffectToggleIv.setSelected(status == 1);
    }

    @Subscriber(tag = "GAIA_GET_DEVICE_COMMANDS_030C_RESULT", mode = ThreadMode.MAIN)
    private void onGetEarEntryDetectionStatus(byte[] value) {
        // The first byte is read unsigned; a value of 1 selects the toggle, and every other value
        // clears it.
        int status = value[0] & 0xFF;
        earEntryDetectionToggleIv.setSelected(status == 1);
    }

    @Subscriber(tag = "GAIA_GET_DEVICE_COMMANDS_030E_RESULT", mode = ThreadMode.MAIN)
    private void onGameModeStatus(byte[] value) {
        // Same rule as ear-entry detection: the first byte as unsigned, and 1 means game mode is
        // on.
        int status = value[0] & 0xFF;
        gameModeToggleIv.setSelected(status == 1);
    }
}

/*
 * Hosts the main screen for one connected headset: it reads the headset record from its launch
 * intent, builds a connection object for that headset's MAC address, and switches among home, EQ
 * and store fragments that share one container, hiding all of them and showing one. Once set up,
 * it fetches the product list, matches the headset to a product by Bluetooth name, asks the home
 * fragment for the firmware version and starts a two-second timer. A firmware-version bus event
 * then cancels that timer, picks a product type, may show a forced-update dialog and configures
 * the EQ fragment. Connection callbacks and bus events set shared flags (upload running,
 * user-initiated disconnect, single connection) that decide reconnecting, leaving for the
 * connecting screen and allowing firmware updates.
 */
package com.veldavio.headset.page.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.popup.PopupNotifyClick;
import com.alibaba.sdk.android.push.popup.PopupNotifyClickListener;
import com.obririx.widget.utils.DialogUtil;
import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.bean.RecordData;
import com.jalnefen.tool_base.util.ActivityManager;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.LogUtil;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.model.ConnectModel;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.ProductData;
import com.veldavio.headset.page.activity.base.BaseMainActivity;
import com.veldavio.headset.page.activity.menu.FirmwareVersionActivity;
import com.veldavio.headset.page.fragment.main.MainEqFragment;
import com.veldavio.headset.page.fragment.main.MainHomeFragment;
import com.veldavio.headset.page.fragment.main.MainStoreFragment;
import com.veldavio.headset.util.SoundPeatsConstants;
import com.veldavio.headset.util.net.RetrofitFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends BaseMainActivity {
    /**
     * Delay in milliseconds before the firmware timer fires; if no firmware-version event cancels
     * it first, an H1-named headset gets the forced-update dialog.
     */
    private static final int GET_FIRMWARE_TIME = 2000;
    @BindView(R.id.iv_eq)
    protected ImageView eqIv;
    @BindView(R.id.iv_home)
    protected ImageView homeIv;
    @BindView(R.id.iv_store)
    protected ImageView storeIv;
    @BindView(R.id.iv_menu)
    protected ImageView menuIv;

    /**
     * Set by the ON_ACTIVE_DISCONNECT event and cleared by the next connect; while it is true, a
     * disconnect starts no automatic reconnect.
     */
    private boolean activeDisconnect = false;
    /**
     * True only while the upload-state event reports status 3; it suppresses auto-reconnect and
     * stops startConnectingActivity from leaving.
     */
    private boolean isUploading = false;
    /**
     * Starts true, so updateFirmware refuses until an ON_SINGLE_CONNECT_STATUS_CHANGE event sets
     * it false.
     */
    private boolean isSingleConnect = true;
    private MainHomeFragment homeFragment;
    private MainEqFragment eqFragment;
    private MainStoreFragment storeFragment;
    private Fragment currentFragment;
    private EarphoneData earphoneData;
    private ProductData productData;
    /**
     * Filled by getProductData and searched twice: by Bluetooth name there, and by firmware type
     * in getDeviceFwVersion when productData is still null.
     */
    private ArrayList<ProductData> productDataList = new ArrayList<>();
    private ConnectModel connectModel;
    /**
     * One-shot timer; stopGetFirmwareTimer cancels it and nulls the field so a fresh one can be
     * scheduled.
     */
    private Timer getFirmwareTimer;

    /**
     * 跳转主页
     * @param context               上下文对象
     * @param earphoneData          蓝牙耳机数据
     */
    public static Intent initIntent(Context context, EarphoneData earphoneData) {
        Intent intent = new Intent(context, MainActivity.class);
        // The key must match the one initData reads back.
        intent.putExtra("earphoneData", earphoneData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the launch intent to the push SDK's popup-click helper; a system notification
        // opened this way is only logged.
        new PopupNotifyClick(new PopupNotifyClickListener() {
            @Override
            public void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
                LogUtil.e("xxx", "Receive notification, title: " + title + ", extraMap: " + extMap);
            }
        }).onCreate(this, getIntent());
    }

    @Override
    protected void initData() {
        super.initData();
        // The launch intent must carry the headset under this key, because every later step
        // dereferences earphoneData.
        earphoneData = (EarphoneData) getIntent().getSerializableExtra("earphoneData");
        connectModel = new ConnectModel(getActivityForNotNull(), earphoneData.getMacAddress());
        // Marks the headset as connected from the start, so updateFirmware is allowed before any
        // connect callback arrives.
        isConnected = true;
        // Fragments must exist before getProductData runs, since both of its callbacks call into
        // homeFragment.
        initFragment();
        getProductData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissLoadingDialog();
        // Cancels any pending firmware timer so it cannot post a dialog after destruction.
        stopGetFirmwareTimer();
        // The Bluetooth model and the connection are torn down only when isRecreate is false, not
        // when the activity is just being recreated.
        if (!isRecreate) {
            bluetoothModel.destroyBluetooth(true);
            connectModel.disConnect();
        }
    }

    /**
     * 获取产品系列信息
     */
    private void getProductData() {
        // Empties the shared EQ data map each time product data is requested.
        SoundPeatsConstants.eqDataMap.clear();
        RetrofitFactory.getDeviceApi().getProductList().compose(RetrofitUtil.schedulersTransformer())
            .subscribe(new BaseObserver<RecordData<ProductData>>() {
                @Override
                protected void onSuccees(BaseEmpty<RecordData<ProductData>> baseEmpty) throws Exception {
                    // Every level is null-checked; an empty or missing response leaves the list
                    // unchanged.
                    if (baseEmpty != null && baseEmpty.getData() != null && baseEmpty.getData().getRecords() != null) {
                        productDataList.addAll(baseEmpty.getData().getRecords());
                    }
                    if (!TextUtils.isEmpty(earphoneData.getBluetoothName()) && !productDataList.isEmpty()) {
                        for (ProductData productData : productDataList) {
                            // The first product whose type appears inside the Bluetooth name wins;
                            // for example, a name like 'Headset A1 L' matches a product of type
                            // 'A1'.
                            if (earphoneData.getBluetoothName().contains(productData.getProductType())) {
                                MainActivity.this.productData = productData;
                                homeFragment.putProductData(MainActivity.this.productData);
                                break;
                            }
                        }
                    }
                    // Success and failure both request the firmware version and start the timer,
                    // so version handling goes on even without product data.
                    homeFragment.getDeviceFWVersion();
                    startGetFirmwareTimer();
                }

                @Override
                protected void onFailure(Throwable e, boolean errorMsg) throws Exception {
                    // On failure nothing is added to the product list, so neither the name match
                    // nor the firmware-based match can find a product from this request.
                    homeFragment.getDeviceFWVersion();
                    startGetFirmwareTimer();
                }
            });
    }

    private void initFragment() {
        // After a recreation the fragment manager still holds the tagged fragments, so they are
        // reused rather than created twice.
        homeFragment = (MainHomeFragment) getSupportFragmentManager().findFragmentByTag("MainHomeFragment");
        if (homeFragment == null) {
            homeFragment = MainHomeFragment.getInstance(earphoneData);
        }
        eqFragment = (MainEqFragment) getSupportFragmentManager().findFragmentByTag("MainEqFragment");
        if (eqFragment == null) {
            eqFragment = MainEqFragment.getInstance(earphoneData);
        }
        storeFragment = (MainStoreFragment) getSupportFragmentManager().findFragmentByTag("MainStoreFragment");
        if (storeFragment == null) {
            storeFragment = new MainStoreFragment();
        }
        // The home tab is the one shown first.
        showFragment(homeFragment);
    }

    private void showFragment(Fragment showFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each fragment is added only once, under the tag that initFragment looks up.
        if (!homeFragment.isAdded()) {
            ft.add(R.id.fl_content, homeFragment, "MainHomeFragment");
        }
        if (!eqFragment.isAdded()) {
            ft.add(R.id.fl_content, eqFragment, "MainEqFragment");
        }
        if (!storeFragment.isAdded()) {
            ft.add(R.id.fl_content, storeFragment, "MainStoreFragment");
        }
        // Hiding all three and then showing the target leaves exactly one visible without removing
        // any, so each keeps its state across tab switches.
        ft.hide(homeFragment);
        ft.hide(eqFragment);
        ft.hide(storeFragment);
        ft.show(showFragment).commit();
        currentFragment = showFragment;
        changeTabView();
        // The menu button is visible only on the home tab.
        menuIv.setVisibility(currentFragment instanceof MainHomeFragment ? View.VISIBLE : View.GONE);
    }

    private void changeTabView() {
        eqIv.setSelected(currentFragment instanceof MainEqFragment);
        homeIv.setSelected(currentFragment instanceof MainHomeFragment);
        storeIv.setSelected(currentFragment instanceof MainStoreFragment);
    }

    /**
     * Tab click handler wired up by the binding class; unknown ids do nothing.
     */
    @OnClick({R.id.fl_eq, R.id.fl_home, R.id.fl_store})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_home:
                showFragment(homeFragment);
                break;
            case R.id.fl_eq:
                showFragment(eqFragment);
                break;
            case R.id.fl_store:
                showFragment(storeFragment);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBluetoothDisable() {
        // A disabled Bluetooth adapter sends the user back to the connecting screen.
        startConnectingActivity();
    }

    @Override
    protected void onRequestingPermissions(String[] permissions) {
        // A permission request here abandons this screen for the connecting screen instead of
        // waiting for the result.
        startConnectingActivity();
    }

    @Override
    protected void onRequestPermissionsSuccess() {
        // With permissions granted, reconnects the Bluetooth profile and re-checks that this
        // headset is still among the connected devices.
        bluetoothModel.connectProfile();
        judgeDeviceConnectStatus();
    }

    @Override
    protected void onRequestPermissionsFail() {
        startConnectingActivity();
    }

    /**
     * 更新固件
     */
    @Override
    protected void updateFirmware() {
        // An update needs a live connection and a non-single connection state; each failed check
        // shows its own toast and stops.
        if (!isConnected) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.device_disconnect_hint));
            return;
        }
        if (isSingleConnect) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.single_connect_before_update));
            return;
        }
        // Passes false for a user-chosen update, whereas forcedUpdateFirmware passes true.
        startActivity(FirmwareVersionActivity.initIntent(getActivityForNotNull(), productData, earphoneData,false));
        drawerLayout.closeDrawer(leftMenuLayout);
    }

    @Override
    protected void onAfterServiceConnected() {
        judgeDeviceConnectStatus();
    }

    /**
     * 判断设备连接是否异常
     */
    private void judgeDeviceConnectStatus() {
        // Checks in order: Bluetooth on, location permissions, any connected device, and this
        // headset's MAC among them; failing any check except permissions leaves for the connecting
        // screen.
        if (!bluetoothModel.isBluetoothEnable()) {
            //蓝牙未开启
            startConnectingActivity();
        } else if (!hasPermission) {
            //无权限
            permissionHelper.requestPermissions(getActivityForNotNull(), new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            });
        } else if (Constants.connectBluetoothDeviceList.isEmpty()) {
            startConnectingActivity();
        } else {
            boolean isContain = false;
            // Compares every connected device's address with this headset's MAC; one match
            // anywhere keeps the activity open.
            for (int i = 0; i < Constants.connectBluetoothDeviceList.size(); i++) {
                if (Constants.connectBluetoothDeviceList.get(i).getAddress().equals(earphoneData.getMacAddress())) {
                    isContain = true;
                }
            }
            if (!isContain) {
                startConnectingActivity();
            }
        }
    }

    /**
     * 耳机断开
     */
    private void deviceDisconnect() {
        // Stops battery polling and marks the home and EQ views disconnected before deciding
        // whether to reconnect.
        homeFragment.stopGetBatteryTimer();
        homeFragment.earphoneDisconnect();
        eqFragment.setConnected(false);
        // Reconnects only if the user did not disconnect deliberately and no firmware upload is
        // running; the loading dialog stays until onDeviceConnect or onDestroy dismisses it.
        if (!activeDisconnect && !isUploading) {
            DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
            // Waits 500 ms on the main thread before starting the reconnect.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectModel.startConnect();
                }
            }, 500);
        }
    }

    /**
     * 开蓝牙连接界面
     */
    private void startConnectingActivity() {
        // While a firmware upload runs the activity never leaves, whoever calls this.
        if (isUploading) {
            return;
        }
        // Broadcasts a finish event to other device-operation screens, then opens the connecting
        // screen and closes this one.
        EventBus.getDefault().post("", "ON_DEVICE_OPERATE_ACTIVITY_FINISH");
        startActivity(ConnectingActivity.class);
        finish();
    }

    /**
     * 强制更新固件
     */
    private void forcedUpdateFirmware() {
        // The dialog has a single button; confirming opens the firmware screen in forced mode and
        // closes the dialog.
        DialogUtil.showWeuiSingleBtnDialog(getActivityForNotNull(), getString(R.string.force_update_firmware_hint), getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FirmwareVersionActivity.initIntent(getActivityForNotNull(),productData, earphoneData, true));
                DialogUtil.dismissDialog();
            }
        }, false);
    }

    /**
     * 判断是否是H1耳机名称
     */
    private boolean judgeH1DeviceName() {
        String name = earphoneData.getBluetoothName();
        // A null or empty name never matches; otherwise the name must contain the H1 marker
        // string.
        return !TextUtils.isEmpty(name) && name.contains("SOUNDPEATS H1");
    }

    private void startGetFirmwareTimer() {
        // Cancels any earlier timer first, so at most one check is pending.
        stopGetFirmwareTimer();
        getFirmwareTimer = new Timer();
        getFirmwareTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's background thread, so the dialog is posted to the
                // main looper.
                if (judgeH1DeviceName()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            forcedUpdateFirmware();
                        }
                    });
                }
            }
        }, GET_FIRMWARE_TIME);
    }

    /**
     * 停止循环任务
     */
    private void stopGetFirmwareTimer() {
        // Safe to call repeatedly; after the first call the field is null and nothing happens.
        if (getFirmwareTimer != null) {
            getFirmwareTimer.cancel();
            getFirmwareTimer = null;
        }
    }

    @Override
    protected void onDeviceConnect(String macAddress) {
        // A connect clears the deliberate-disconnect flag, closes the reconnect dialog, and
        // resumes battery polling and EQ controls.
        super.onDeviceConnect(macAddress);
        DialogUtil.dismissLoadingDialog();
        activeDisconnect = false;
        homeFragment.startGetBatteryTimer();
        eqFragment.setConnected(true);
    }

    @Override
    protected void onDeviceDisConnect(String macAddress) {
        super.onDeviceDisConnect(macAddress);
        // Disconnects and connection errors share the same handling, including the delayed
        // reconnect.
        deviceDisconnect();
    }

    @Override
    protected void onDeviceConnectError(String macAddress) {
        super.onDeviceConnectError(macAddress);
        deviceDisconnect();
    }

    @Subscriber(tag = "ON_UPLOAD_STATE_CHANGE")
    private void onUploadStateChange(int status) {
        // 3 表示正在升级
        isUploading = status == 3;
    }

    @Subscriber(tag = "ON_ACTIVE_DISCONNECT")
    private void onActiveDisconnect(String macAddress) {
        // Only ever sets the flag; onDeviceConnect clears it.
        activeDisconnect = true;
    }

    @Subscriber(tag = "ON_SINGLE_CONNECT_STATUS_CHANGE")
    private void onSingleConnectStatusChange(boolean annotated) {
        isSingleConnect = annotated;
    }

    /**
     * Runs on the main thread when the headset reports its firmware version; receiving it cancels
     * the fallback timer.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GAIA_GET_DEVICE_FW_VERSION")
    private void getDeviceFwVersion(String fwVersion) {
        stopGetFirmwareTimer();
        // Does nothing while the firmware screen is already on top.
        if (ActivityManager.topActivity() instanceof FirmwareVersionActivity) {
            return;
        }
        LogUtil.e("fwVersion : " + fwVersion);
        // 部分固件版本需要强制升级
        if ((TextUtils.isEmpty(fwVersion) || fwVersion.split("_").length < 2) && judgeH1DeviceName()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    forcedUpdateFirmware();
                }
            });
        }
        // The default type is used when the version string has no underscore.
        String productType = "BT5107";
        if (!TextUtils.isEmpty(fwVersion) && fwVersion.contains("_")) {
            // The type is the first segment and the version is the last one with v, V, w and W
            // removed; for example, 'BT5107_V0.1.2' gives type BT5107 and version 0.1.2, which is
            // in the forced list.
            String[] fwVersionArr = fwVersion.split("_");
            productType = fwVersionArr[0];
            String versionStr = fwVersionArr[fwVersionArr.length - 1];
            versionStr = versionStr.replaceAll("v", "");
            versionStr = versionStr.replaceAll("V", "");
            versionStr = versionStr.replaceAll("w", "");
            versionStr = versionStr.replaceAll("W", "");
            // Only these two types load an EQ preset set and have versions that force an update;
            // any other type does neither.
            if ("BT5107".equals(productType)) {
                if ("0.0.5".equals(versionStr) || "0.1.2".equals(versionStr)) {
                    forcedUpdateFirmware();
                }
                SoundPeatsConstants.initH1EqData();
            } else if ("BS390RB".equals(productType)) {
                if ("0.1.1".equals(versionStr) || "0.1.3".equals(versionStr) || "0.2.8".equals(versionStr)) {
                    forcedUpdateFirmware();
                }
                SoundPeatsConstants.initAir3EqData();
            }
        }
        // The EQ fragment is configured from the type even when it is the default.
        eqFragment.initViewByFirmware(productType);
        eqFragment.setEqSetView();
        // Fallback when the name match found no product: the first product whose firmware
        // identifier is contained in the type.
        if (productData == null && !TextUtils.isEmpty(productType) && !productDataList.isEmpty()) {
            for (ProductData productData : productDataList) {
                if (productType.contains(productData.getUseFirmware())) {
                    MainActivity.this.productData = productData;
                    homeFragment.putProductData(MainActivity.this.productData);
                    break;
                }
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }
}

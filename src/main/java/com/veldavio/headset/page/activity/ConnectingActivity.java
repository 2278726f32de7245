/*
 * Startup screen that takes the user from Bluetooth off, through location permission, to a
 * connected headset handed to MainActivity. judgeDeviceConnectStatus picks a status from Bluetooth
 * state, permission and Constants.connectBluetoothDeviceList, and putStatusView shows the matching
 * views. When devices are present, connectDevice walks that list by index and attempts only names
 * containing one of two supported model strings. The base-class connect, disconnect and error
 * callbacks either advance to the next device or, after 3 seconds, open MainActivity for the
 * connected one and finish. Taps act according to status.
 */
package com.veldavio.headset.page.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.DeviceTools;
import com.jalnefen.tool_base.util.LogUtil;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.model.ConnectModel;
import com.jalnefen.tool_base.util.permission.PermissionUtil;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.page.activity.base.BaseMainActivity;
import com.veldavio.headset.util.GlideUtil;

public class ConnectingActivity extends BaseMainActivity {

    @BindView(R.id.tv_welcome_title)
    protected TextView welcomeTitleTv;
    @BindView(R.id.iv_bluetooth)
    protected ImageView bluetoothIv;
    @BindView(R.id.tv_open_bluetooth)
    protected TextView openBluetoothTv;
    @BindView(R.id.tv_authorize_hint)
    protected TextView authorizeHintTv;
    @BindView(R.id.iv_connect_device_hint)
    protected ImageView connectDeviceHintIv;
    @BindView(R.id.tv_connect_device_hint)
    protected TextView connectDeviceHintTv;
    @BindView(R.id.iv_connecting)
    protected ImageView connectingIv;
    @BindView(R.id.tv_connecting_hint)
    protected TextView connectingHintTv;

    /**
     * Screen states. putStatusView maps each one to a fixed combination of visible views, and
     * onClick picks the tap action from the same value.
     */
    private static final int STATUS_BLUETOOTH_CLOSE = 0;
    private static final int STATUS_NOT_HAVE_PERMISSION = 1;
    private static final int STATUS_NOT_CONNECT_DEVICE = 2;
    private static final int STATUS_CONNECTING = 3;
    private static final int STATUS_CONNECT_FAIL = 4;
    private int status = STATUS_BLUETOOTH_CLOSE;
    protected boolean isPause = false;
    /**
     * Set while a permission request is open, so that onResume, which runs as the system dialog
     * goes away, skips the status check; it is cleared 300 ms after the result arrives.
     */
    private boolean isToRequestPermission = false;
    /**
     * Position in Constants.connectBluetoothDeviceList of the device being tried; reset to 0
     * before each full pass.
     */
    private int index;
    /**
     * Attempt for the current device; null until the first supported device is found, and while
     * null the connect callback does nothing and disconnect or error do not advance.
     */
    private ConnectModel connectModel;

    @Override
    protected void initView() {
        super.initView();

        GlideUtil.loadGif(getActivityForNotNull(), connectingIv, R.drawable.icon_device_connecting);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        LogUtil.e("onResume : " + isToRequestPermission);
        // Skipped while a permission dialog is in progress; the permission result callbacks update
        // the status instead.
        if (!isToRequestPermission) {
            judgeDeviceConnectStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bluetoothModel.destroyBluetooth(false);
    }

    @Override
    protected void onBluetoothDisable() {
        status = STATUS_BLUETOOTH_CLOSE;
        putStatusView();
    }

    @Override
    protected void onRequestingPermissions(String[] permissions) {
        PermissionUtil.
                requestPermissions(getActivityForNotNull(),
                        permissions,
                        permissionInterface.getPermissionsRequestCode());
        // Shows the authorize hint while the system dialog is up and blocks the onResume check
        // until the result is handled.
        isToRequestPermission = true;
        status = STATUS_NOT_HAVE_PERMISSION;
        putStatusView();
    }

    @Override
    protected void onRequestPermissionsSuccess() {
        bluetoothModel.connectProfile();
        judgeDeviceConnectStatus();
        // Clearing is delayed 300 ms so an onResume arriving just after this callback still sees
        // the flag and does not run the check a second time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isToRequestPermission = false;
            }
        }, 300);
    }

    @Override
    protected void onRequestPermissionsFail() {
        status = STATUS_NOT_HAVE_PERMISSION;
        putStatusView();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isToRequestPermission = false;
            }
        }, 300);

    }

    @Override
    protected void onAfterServiceConnected() {
        judgeDeviceConnectStatus();
    }

    /**
     * Checks run in priority order, and the first failing one sets the status: Bluetooth off, then
     * missing location permission (which also starts a request), then an empty device list. Only
     * if all pass and no attempt is running does it start a new pass from index 0. For example,
     * with two connected devices the status becomes STATUS_CONNECTING and connectDevice tries
     * device 0. Does nothing while paused.
     */
    private void judgeDeviceConnectStatus() {
        if (isPause) {
            return;
        }
        if (!bluetoothModel.isBluetoothEnable()) {
            status = STATUS_BLUETOOTH_CLOSE;
        } else if (!hasPermission) {
            status = STATUS_NOT_HAVE_PERMISSION;
            permissionHelper.requestPermissions(getActivityForNotNull(), new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION});
        } else if (Constants.connectBluetoothDeviceList.isEmpty()) {
            status = STATUS_NOT_CONNECT_DEVICE;
        } else if (status != STATUS_CONNECTING) {
            if (Constants.connectBluetoothDeviceList.isEmpty()) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            if (!isPause) {
                status = STATUS_CONNECTING;
                index = 0;
                connectDevice();
            }

        }

        // Reached by every branch except the early returns, so the views match the status just
        // set.
        putStatusView();
    }

    /**
     * Each status shows one exact set of views and hides all others; the two connecting states
     * share the gif and hint text and differ only in the hint string.
     */
    private void putStatusView() {
        switch (status) {
            case STATUS_BLUETOOTH_CLOSE:
                welcomeTitleTv.setVisibility(View.VISIBLE);
                bluetoothIv.setVisibility(View.VISIBLE);
                openBluetoothTv.setVisibility(View.VISIBLE);
                authorizeHintTv.setVisibility(View.GONE);
                connectDeviceHintIv.setVisibility(View.GONE);
                connectDeviceHintTv.setVisibility(View.GONE);
                connectingIv.setVisibility(View.GONE);
                connectingHintTv.setVisibility(View.GONE);
                break;
            case STATUS_NOT_HAVE_PERMISSION:
                welcomeTitleTv.setVisibility(View.VISIBLE);
                bluetoothIv.setVisibility(View.VISIBLE);
                openBluetoothTv.setVisibility(View.GONE);
                authorizeHintTv.setVisibility(View.VISIBLE);
                connectDeviceHintIv.setVisibility(View.GONE);
                connectDeviceHintTv.setVisibility(View.GONE);
                connectingIv.setVisibility(View.GONE);
                connectingHintTv.setVisibility(View.GONE);
                break;
            case STATUS_NOT_CONNECT_DEVICE:
                welcomeTitleTv.setVisibility(View.VISIBLE);
                bluetoothIv.setVisibility(View.GONE);
                openBluetoothTv.setVisibility(View.GONE);
                authorizeHintTv.setVisibility(View.GONE);
                connectDeviceHintIv.setVisibility(View.VISIBLE);
                connectDeviceHintTv.setVisibility(View.VISIBLE);
                connectingIv.setVisibility(View.GONE);
                connectingHintTv.setVisibility(View.GONE);
                break;
            case STATUS_CONNECTING:
                welcomeTitleTv.setVisibility(View.GONE);
                bluetoothIv.setVisibility(View.GONE);
                openBluetoothTv.setVisibility(View.GONE);
                authorizeHintTv.setVisibility(View.GONE);
                connectDeviceHintIv.setVisibility(View.GONE);
                connectDeviceHintTv.setVisibility(View.GONE);
                connectingIv.setVisibility(View.VISIBLE);
                connectingHintTv.setVisibility(View.VISIBLE);
                connectingHintTv.setText(R.string.searching);
                break;
            case STATUS_CONNECT_FAIL:
                welcomeTitleTv.setVisibility(View.GONE);
                bluetoothIv.setVisibility(View.GONE);
                openBluetoothTv.setVisibility(View.GONE);
                authorizeHintTv.setVisibility(View.GONE);
                connectDeviceHintIv.setVisibility(View.GONE);
                connectDeviceHintTv.setVisibility(View.GONE);
                connectingIv.setVisibility(View.VISIBLE);
                connectingHintTv.setVisibility(View.VISIBLE);
                connectingHintTv.setText(R.string.connect_fail);
                break;
            default:
                break;
        }
    }



    /**
     * A tap anywhere on the parent layout acts on the current status; while STATUS_CONNECTING,
     * taps do nothing, so a running attempt is not restarted.
     */
    @OnClick({R.id.cl_parent})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_parent:
                switch (status) {
                    case STATUS_BLUETOOTH_CLOSE:
                    case STATUS_NOT_CONNECT_DEVICE:
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);

                        break;
                    case STATUS_NOT_HAVE_PERMISSION:
                        // Sends the user to this app's system details page, where permissions can
                        // be granted by hand; requestCode comes from the base activity.
                        DeviceTools.goToAppDetailSetting(getActivityForNotNull(), requestCode);
                        break;
                    case STATUS_CONNECTING:

                        break;
                    case STATUS_CONNECT_FAIL:
                        // Retry restarts from the first device; it does nothing if the list has
                        // emptied or the activity is finishing.
                        if (Constants.connectBluetoothDeviceList.isEmpty()) {
                            return;
                        }
                        if (isFinishing()) {
                            return;
                        }

                        status = STATUS_CONNECTING;
                        index = 0;
                        connectDevice();
                        putStatusView();

                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_connecting;
    }

    @Override
    protected void updateFirmware() {
        ToastUtil.show(getActivityForNotNull(), getString(R.string.device_not_connect));
    }

    /**
     * Tries the device at index. Only names containing one of the two supported model strings get
     * a ConnectModel and startConnect; any other or unnamed device is skipped through
     * tryToConnectDevice. For example, a list of [car kit, matching headset] skips index 0 and
     * connects index 1. Requires index to be within the list bounds.
     */
    private void connectDevice() {
        LogUtil.e("index \uff0c getBluetoothClass : " + Constants.connectBluetoothDeviceList.get(index)
                .getBluetoothClass()
                .toString());
        String deviceName = Constants.connectBluetoothDeviceList.get(index).getName();
        if (!TextUtils.isEmpty(deviceName) && (deviceName.contains("SOUNDPEATS H1")
                || deviceName.contains("SOUNDPEATS Air3"))) {
            connectModel = new ConnectModel(getActivityForNotNull(),
                    Constants.connectBluetoothDeviceList.get(index).getAddress());
            connectModel.startConnect();
        } else {
            tryToConnectDevice();
        }
    }

    /**
     * Pre-increments index and recurses into connectDevice, so a pass over n devices tries each
     * one once. When index reaches the size, the pass ends in STATUS_CONNECT_FAIL; for example,
     * three unsupported names give index 1, 2, then 3 and fail.
     */
    private void tryToConnectDevice() {
        if (++index < Constants.connectBluetoothDeviceList.size()) {
            connectDevice();
        } else {
            status = STATUS_CONNECT_FAIL;
            putStatusView();
        }
    }

    /**
     * Waits 3000 ms on the main thread, then re-checks state, because the activity may be
     * finishing or the list may have changed by then. The name is found by matching the attempt's
     * MAC address in the list, and no match or an empty name ends in STATUS_CONNECT_FAIL.
     * Otherwise it calls gaiaConnect, records the connect time and opens MainActivity with an
     * EarphoneData for that device.
     */
    @Override
    protected void onDeviceConnect(String macAddress) {
        super.onDeviceConnect(macAddress);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // No attempt was started from this screen, so the event is not acted on.
                if (connectModel == null) {
                    return;
                }

                if (Constants.connectBluetoothDeviceList.isEmpty()) {
                    status = STATUS_CONNECT_FAIL;
                    putStatusView();
                    return;
                }

                String deviceName = "";

                for (BluetoothDevice device : Constants.connectBluetoothDeviceList) {
                    if (device.getAddress().equals(connectModel.getDeviceMacAddress())) {
                        deviceName = device.getName();
                        break;
                    }
                }

                if (TextUtils.isEmpty(deviceName)) {
                    status = STATUS_CONNECT_FAIL;
                    putStatusView();
                    return;
                }

                connectModel.gaiaConnect();

                EarphoneData earphoneData = new EarphoneData();
                earphoneData.setName(deviceName);
                earphoneData.setBluetoothName(deviceName);
                earphoneData.setMacAddress(connectModel.getDeviceMacAddress());


                // %S upper-cases its argument, so an address "aa:bb:cc:dd:ee:ff" gives the key
                // "AA:BB:CC:DD:EE:FF_LAST_CONNECT_TIME" whatever the address's case.
                String key = String.format("%S_LAST_CONNECT_TIME", earphoneData.getMacAddress());
                SpUtil.putLong(key, System.currentTimeMillis());


                startActivity(MainActivity.initIntent(
                        getActivityForNotNull(),
                        earphoneData));

                // Finishing removes this screen, so going back from MainActivity does not return
                // here.
                finish();


            }
        }, 3000);

    }

    @Override
    protected void onDeviceDisConnect(String macAddress) {
        super.onDeviceDisConnect(macAddress);
        // Moves on to the next device unless no attempt has started or gaiaOTADisconnect returns true.
        if (connectModel != null && !connectModel.gaiaOTADisconnect()) {
            tryToConnectDevice();
        }
    }

    @Override
    protected void onDeviceConnectError(String macAddress) {
        super.onDeviceConnectError(macAddress);
        // Same rule as a disconnect: move on unless no attempt has started or gaiaOTADisconnect returns true.
        if (connectModel != null && !connectModel.gaiaOTADisconnect()) {
            tryToConnectDevice();
        }

    }

}

/*
 * Keeps the shared list Constants.connectBluetoothDeviceList in step with the A2DP devices the
 * phone is connected to, and calls one OnServiceConnectListener whenever that list is refreshed or
 * cleared. initBlueTooth registers a broadcast receiver whose callbacks call connectProfile.
 * connectProfile asks the adapter for an A2DP proxy, and mServiceListener then reads the connected
 * devices after a short delay, retrying when none are found. The listener and setHasPermission
 * must be set before initBlueTooth or connectProfile run, because those paths call the listener
 * directly. destroyBluetooth undoes the registration and the proxy, and can also clear the list.
 */
package com.jalnefen.tool_base.util.model;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.jalnefen.tool_base.page.receiver.BluetoothListenerReceiver;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.LogUtil;

/**
 * 使用蓝牙检查、切换模组服务
 */

public class BluetoothModel {

    /**
     * A2DP proxy handed over in mServiceListener; it is read for connected devices and closed in
     * destroyBluetooth.
     */
    private BluetoothA2dp mA2dpProfileProxy;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothListenerReceiver receiver;
    /**
     * Number of empty device lookups retried in a row; it is capped at 3 and reset to 0 when a
     * lookup finds devices.
     */
    private int retryCount = 0;
    /**
     * Stays false until setHasPermission(true); while false, connectProfile skips the proxy query
     * and only notifies the listener.
     */
    private boolean hasPermission = false;
    protected Activity activity;
    private OnServiceConnectListener onServiceConnectListener;

    public BluetoothModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unregisters the receiver only if initBlueTooth created it, and closes the A2DP proxy only
     * when both adapter and proxy exist. With needReset true it also empties the shared device
     * list.
     */
    public void destroyBluetooth(boolean needReset) {

        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }

        if (mBluetoothAdapter != null && mA2dpProfileProxy != null) {
            Log.e("---destroyBluetooth---", "" + mBluetoothAdapter + "---" + mA2dpProfileProxy);
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dpProfileProxy);
            mA2dpProfileProxy.finalize();
        }
        if (needReset) {
            restDevice();
        }
    }

    public void initBlueTooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) activity
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Bluetooth on, device connected and device disconnected all start a fresh A2DP query,
        // while Bluetooth off clears the list and notifies directly without any query.
        receiver = new BluetoothListenerReceiver();
        receiver.setListener(new BluetoothListenerReceiver.OnBluetoothListener() {
            @Override
            public void onBluetoothOn() {
                connectProfile();
            }

            @Override
            public void onDeviceConnected() {
                connectProfile();
            }

            @Override
            public void onDeviceDisconnected() {
                connectProfile();
            }

            @Override
            public void onBluetoothOff() {
                restDevice();
                afterServiceConnected();
            }
        });
        activity.registerReceiver(receiver, makeBluetoothFilter());
    }


    private IntentFilter makeBluetoothFilter() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");

        return filter;
    }

    public boolean isBluetoothEnable() {

        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Returns with no effect once the activity is finishing. The proxy arrives later in
     * mServiceListener, so on the permitted path the listener is notified from there, not from
     * this method.
     */
    public void connectProfile() {
        if (activity.isFinishing()) {
            return;
        }
        if (!hasPermission) {
            afterServiceConnected();
            return;
        }
        // Replaces the adapter taken in initBlueTooth with the default adapter; if that is null,
        // nothing is queried and the listener is not called.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.getProfileProxy(activity, mServiceListener, BluetoothProfile.A2DP);
        }
    }

    private BluetoothProfile.ServiceListener mServiceListener =
            new BluetoothProfile.ServiceListener() {

                @Override
                public void onServiceConnected(int profile, final BluetoothProfile proxy) {
                    if (profile == BluetoothProfile.A2DP) {
                        // The device lookup runs 300 ms later, posted on a Handler bound to the
                        // callback thread's Looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mA2dpProfileProxy = (BluetoothA2dp) proxy;
                                // When devices are found, the shared list is replaced wholesale by
                                // the current connected devices, so devices no longer connected
                                // drop out.
                                if (mA2dpProfileProxy.getConnectedDevices() != null
                                        && !mA2dpProfileProxy.getConnectedDevices().isEmpty()) {
                                    retryCount = 0;
                                    LogUtil.e("onServiceConnected");
                                    Constants.connectBluetoothDeviceList.clear();
                                    Constants.connectBluetoothDeviceList.addAll(mA2dpProfileProxy.getConnectedDevices());
                                    afterServiceConnected();
                                } else {
                                    // 未获取到已连接设备时最多重试3次
                                    if (retryCount < 3) {
                                        // Each empty result schedules connectProfile again after
                                        // 1500 ms, so up to four lookups run: retryCount goes
                                        // 0→1→2→3, and the fourth empty result reaches the else
                                        // branch.
                                        retryCount++;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                connectProfile();
                                            }
                                        }, 1500);
                                    } else {
                                        // Once retries are used up, a list still holding earlier
                                        // devices is cleared and the listener is told; if the list
                                        // is already empty, nothing changes and the listener is
                                        // not called.
                                        if (!Constants.connectBluetoothDeviceList.isEmpty()) {
                                            restDevice();
                                            afterServiceConnected();
                                        } else {
                                            retryCount = 0;
                                        }
                                    }
                                }
                            }
                        }, 300);
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            };


    /**
     * Clears the static list shared with other code through Constants; the listener is not
     * notified here.
     */
    private void restDevice() {
        LogUtil.e("restDevice");
        if (!Constants.connectBluetoothDeviceList.isEmpty()) {
            Constants.connectBluetoothDeviceList.clear();
        }
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    /**
     * Calls the listener with no null check, so setOnServiceConnectListener must come before any
     * path that reaches here.
     */
    private void afterServiceConnected() {
        onServiceConnectListener.afterServiceConnected();
    }

    public void setOnServiceConnectListener(OnServiceConnectListener onServiceConnectListener) {
        this.onServiceConnectListener = onServiceConnectListener;
    }

    public interface OnServiceConnectListener {
        void afterServiceConnected();
    }
}

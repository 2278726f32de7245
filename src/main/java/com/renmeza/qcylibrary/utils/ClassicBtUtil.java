/*
 * Connects, disconnects and queries classic Bluetooth headset and A2DP links for a bonded device
 * by calling profile and adapter methods through reflection. Connect and disconnect turn the
 * address into a device and return early unless it is bonded. They then try the headset profile
 * and the A2DP profile each in its own try block, so a failure in one still lets the other run.
 * The connection check combines an adapter-wide state with a per-device flag, and getConnectedBT
 * applies that check to each bonded device. Every reflective failure is caught and only logged, so
 * callers get no error signal.
 */
package com.renmeza.qcylibrary.utils;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Set;

public class ClassicBtUtil {

    private static final String TAG = "ClassicBtUtil";

    /**
     * Either profile proxy may be null and is then skipped; an empty address or a null adapter
     * makes the call do nothing.
     */
    public static void connectHeadsetAndA2dp(String connectedDeviceAddress,
                                             BluetoothAdapter mBluetoothAdapter, BluetoothHeadset bluetoothHeadset, BluetoothA2dp a2dpService) {
        if (TextUtils.isEmpty(connectedDeviceAddress) || mBluetoothAdapter == null)
            return;
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(connectedDeviceAddress);
        // 12 is the value of BluetoothDevice.BOND_BONDED, so a device that is not bonded is left
        // alone.
        if (device.getBondState() != 12) {
            Log.d(TAG, connectedDeviceAddress + " don't bonded");
            return;
        }

        if (bluetoothHeadset != null) {
            try {
                // getDeclaredMethod looks only at methods declared on the proxy's runtime class,
                // not at inherited ones; a missing method lands in the catch below.
                Method connect = bluetoothHeadset.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                connect.setAccessible(true);
                connect.invoke(bluetoothHeadset, device);
            } catch (Exception e) {
                Log.e(TAG, "connect exception:" + e);
                e.printStackTrace();
            }
        }

        if (a2dpService != null) {
            try {
                Method connect = a2dpService.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                connect.setAccessible(true);
                connect.invoke(a2dpService, device);
                Log.d(TAG, "开始连接 " + device.getAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void disconnectHeadsetAndA2dp(String connectedDeviceAddress,
                                                BluetoothAdapter mBluetoothAdapter, BluetoothHeadset bluetoothHeadset, BluetoothA2dp a2dpService) {
        if (TextUtils.isEmpty(connectedDeviceAddress) || mBluetoothAdapter == null)
            return;
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(connectedDeviceAddress);
        if (device.getBondState() != 12) {
            Log.d(TAG, connectedDeviceAddress + " don't bonded");
            return;
        }

        // Priority 0 is written to both profiles before they are disconnected, using the same null
        // checks as the calls below.
        setPriority(device, bluetoothHeadset, a2dpService, 0);

        if (bluetoothHeadset != null) {
            try {
                Method disconnect = bluetoothHeadset.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
                disconnect.setAccessible(true);
                disconnect.invoke(bluetoothHeadset, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (a2dpService != null) {
            try {
                Method disconnect = a2dpService.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
                disconnect.setAccessible(true);
                disconnect.invoke(a2dpService, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first bonded device, in the set's iteration order, that passes
     * isClassicBtConnected, or null when none does or the adapter is null.
     */
    public static BluetoothDevice getConnectedBT(BluetoothAdapter mBluetoothAdapter) {
        if (mBluetoothAdapter == null)
            return null;
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            if (isClassicBtConnected(device.getAddress(), mBluetoothAdapter)) {
                return device;
            }
        }
        return null;
    }

    // 判断是否连上经典蓝牙
    public static boolean isClassicBtConnected(String deviceAddress, BluetoothAdapter
            mBluetoothAdapter) {
        if (TextUtils.isEmpty(deviceAddress) || mBluetoothAdapter == null)
            return false;
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddress);
        try {
            // The adapter-wide state is checked first; only when it equals STATE_CONNECTED is the
            // device's own flag read, otherwise the result is false without asking the device.
            Method isConnected = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
            isConnected.setAccessible(true);
            int state = (int) isConnected.invoke(mBluetoothAdapter);
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Method connectedState = BluetoothDevice.class.getDeclaredMethod("isConnected");
                isConnected.setAccessible(true);
                return (boolean) connectedState.invoke(device);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a reflective call throws, so an error reads the same as not
        // connected.
        return false;
    }

    public static void setPriority(BluetoothDevice device, BluetoothHeadset bluetoothHeadset, BluetoothA2dp a2dpService, int priority) {
        //反射修改耳机和A2DP的优先级
        if (bluetoothHeadset != null) {
            try {
                Class<?>[] parameters = {BluetoothDevice.class, int.class};
                // Unlike the connect and disconnect calls, getMethod finds public methods,
                // inherited ones included, and looks them up on the profile class rather than on
                // the runtime class.
                Method setPriority = BluetoothHeadset.class.getMethod("setPriority", parameters);
                setPriority.invoke(bluetoothHeadset, device, priority);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (a2dpService != null) {
            try {
                Class<?>[] parameters = {BluetoothDevice.class, int.class};
                Method setPriority = BluetoothA2dp.class.getMethod("setPriority", parameters);
                setPriority.invoke(a2dpService, device, priority);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Keeps a list of BtEventCallback listeners and wraps the SPP manager. connectDevice and
 * disconnectDevice call through to that manager and then report CONNECTION_OK, CONNECTION_FAILED
 * or CONNECTION_DISCONNECT to every registered callback, on the caller's thread. The connected
 * device is whatever the SPP manager reports.
 */
package com.prirolin.peats.sdksource.jieli.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;
import com.prirolin.peats.sdksource.jieli.ota.ble.BleManager;
import com.prirolin.peats.sdksource.jieli.ota.spp.SppManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Connects the JieLi device over SPP and tells the registered callbacks how the link changes. */
@Singleton
public class BluetoothHelper {
    private final Context context;
    private final ConfigHelper configHelper;
    private final BleManager bleManager;
    private final SppManager sppManager;
    /**
     * Copy-on-write, so a callback can register or unregister while notifyConnection is iterating.
     */
    private final List<BtEventCallback> callbacks = new CopyOnWriteArrayList<>();

    @Inject
    public BluetoothHelper(Context context, ConfigHelper configHelper, BleManager bleManager, SppManager sppManager) {
        this.context = context;
        this.configHelper = configHelper;
        this.bleManager = bleManager;
        this.sppManager = sppManager;
    }

    public void registerCallback(BtEventCallback callback) {
        // Null and already-registered callbacks are ignored, so each callback is called at most
        // once per event.
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(BtEventCallback callback) {
        callbacks.remove(callback);
    }

    public BluetoothDevice getConnectedDevice() {
        return sppManager.getConnectedSppDevice();
    }

    public SppManager getSppManager() {
        return sppManager;
    }

    public BleManager getBleManager() {
        return bleManager;
    }

    /**
     * Blocks for as long as connectSpp does, and listeners hear the outcome before the caller gets
     * the return value.
     */
    public boolean connectDevice(BluetoothDevice device) {
        boolean ok = sppManager.connectSpp(device);
        notifyConnection(device, ok ? BtEventCallback.CONNECTION_OK : BtEventCallback.CONNECTION_FAILED);
        return ok;
    }

    public void disconnectDevice(BluetoothDevice device) {
        sppManager.disconnectSpp();
        // Sent even when no link was open, since disconnectSpp does nothing in that case.
        notifyConnection(device, BtEventCallback.CONNECTION_DISCONNECT);
    }

    private void notifyConnection(BluetoothDevice device, int status) {
        for (BtEventCallback callback : callbacks) callback.onConnection(device, status);
    }
}

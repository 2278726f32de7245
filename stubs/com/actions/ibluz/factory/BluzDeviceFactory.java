/* Stand-in for the Actions Semiconductor Bluetooth SDK (com.actions.ibluz, com.actions.bluetooth.ota), not served and held in the tree only by its caller ActionsSemiOtaModel: called members only. */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/** Builds an SPP device: connect opens an RFCOMM socket on the UUID set here, on a worker thread. */
public final class BluzDeviceFactory {
    /** State reported to OnDiscoveryListener when the SPP connection fails. */
    public static final int STATE_SPP_FAILURE = 14;
    private static UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluzDeviceFactory() {}

    public static void setUUID(UUID newUuid) { uuid = newUuid; }

    public static IBluzDevice getDevice(Context context, String mode) {
        return new SppDevice(uuid);
    }

    private static final class SppDevice implements IBluzDevice {
        private final UUID uuid;
        private OnDiscoveryListener discoveryListener;
        private OnConnectionListener connectionListener;
        private volatile BluetoothSocket socket;

        SppDevice(UUID uuid) { this.uuid = uuid; }

        @Override public void setOnDiscoveryListener(OnDiscoveryListener listener) { discoveryListener = listener; }

        @Override public void setOnConnectionListener(OnConnectionListener listener) { connectionListener = listener; }

        @Override public IBluzIO getIo() {
            return data -> {
                BluetoothSocket s = socket;
                if (s == null) throw new IOException("not connected");
                s.getOutputStream().write(data);
                s.getOutputStream().flush();
            };
        }

        @Override public void connect(BluetoothDevice device) {
            if (device == null) return;
            new Thread(() -> {
                try {
                    BluetoothSocket s = device.createRfcommSocketToServiceRecord(uuid);
                    s.connect();
                    socket = s;
                    if (connectionListener != null) connectionListener.onConnected(device);
                } catch (IOException e) {
                    if (discoveryListener != null) discoveryListener.onConnectionStateChanged(device, STATE_SPP_FAILURE);
                }
            }, "bluz-connect").start();
        }

        @Override public void disconnect(BluetoothDevice device) {
            release();
            if (connectionListener != null) connectionListener.onDisconnected(device);
        }

        @Override public void release() {
            BluetoothSocket s = socket;
            socket = null;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

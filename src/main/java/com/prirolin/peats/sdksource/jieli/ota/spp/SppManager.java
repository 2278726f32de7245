/*
 * Holds the socket and device of the current link in volatile fields. Connect and disconnect are
 * synchronized with each other, while writes read the socket without the lock and fail at once
 * when there is none.
 */
package com.prirolin.peats.sdksource.jieli.ota.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;

import java.io.IOException;
import java.util.UUID;

/** The classic SPP (RFCOMM) link to one JieLi device. */
public class SppManager implements SendSppDataThread.ISppOp {
    private final Context context;
    private final ConfigHelper configHelper;
    private volatile BluetoothSocket socket;
    private volatile BluetoothDevice device;

    public SppManager(Context context, ConfigHelper configHelper) {
        this.context = context;
        this.configHelper = configHelper;
    }

    /** Blocks until the socket is connected; false when it could not be. */
    public synchronized boolean connectSpp(BluetoothDevice device) {
        // Any earlier link is closed first, so the manager holds at most one socket.
        disconnectSpp();
        try {
            // A malformed stored UUID string makes this throw IllegalArgumentException out of the
            // method, since only IOException is caught.
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(UUID.fromString(configHelper.getSppUuid()));
            s.connect();
            socket = s;
            this.device = device;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void disconnectSpp() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    public BluetoothDevice getConnectedSppDevice() {
        // The device field is not cleared on disconnect, so the socket alone decides whether a
        // device counts as connected.
        return socket != null ? device : null;
    }

    @Override
    public boolean writeDataToSppDevice(byte[] data) {
        // Read once into a local, so a concurrent disconnect cannot null it between the check and
        // the write.
        BluetoothSocket s = socket;
        if (s == null) return false;
        try {
            s.getOutputStream().write(data);
            s.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

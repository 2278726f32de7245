/*
 * Holds the state of one SPP link, namely socket, streams, remote device, listener and a connected
 * flag, which ConnectTask and ReadLoopTask fill in and read directly through package access.
 * connect hands the work to a shared executor, so it returns at once and every outcome comes back
 * through the listener. write sends on the caller's thread and needs the output stream that a
 * successful connect sets.
 */
package com.renmeza.qcylibrary.protocol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.syvivo.bluetooth.library.synchronized_.for_;
import com.renmeza.qcylibrary.utils.ExecutorPoolHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SppManager2 {
    BluetoothSocket socket;
    String sppUuid;
    BluetoothDevice remoteDevice;
    SppListener listener;
    InputStream inputStream;
    OutputStream outputStream;

    String tag = "BluetoothSPPManager";

    boolean connected = false;

    public void close() {
        // Clearing the flag lets the read loop exit, and closing the socket ends a read it is
        // blocked in, after which onDisconnected is posted.
        this.connected = false;
        BluetoothSocket socket = this.socket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.socket = null;
            Log.i(this.tag, "SPP socket closed");
        }
    }

    public void connect(BluetoothDevice device) {
        ExecutorPoolHolder.getInstance().execute(new ConnectTask(this, device));
    }

    public void setListener(SppListener listener2) {
        this.listener = listener2;
    }

    /**
     * A null or empty value makes the next connect fall back to the device's first advertised
     * UUID.
     */
    public void setUuid(String uuid) {
        this.sppUuid = uuid;
    }

    public void write(byte[] data) {
        OutputStream outputStream2 = this.outputStream;
        try {
            // Write failures are only printed; the caller receives no signal.
            outputStream2.write(data);
            Log.e(this.tag, "[TX]=>" + for_.do__3(data));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public BluetoothSocket getSocket() {
        return this.socket;
    }

    public BluetoothDevice getDevice() {
        return this.remoteDevice;
    }

    public void reconnect() {
        // Reuses the device from the last ConnectTask, which is stored even when that attempt
        // failed.
        connect(this.remoteDevice);
    }

    public void clearListener() {
        this.listener = null;
    }
}

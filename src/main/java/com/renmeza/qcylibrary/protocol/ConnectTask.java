/*
 * Opens an RFCOMM link to one device for an SppManager2 on a pool thread, writing the socket,
 * streams, remoteDevice and connected flag straight into that manager's package-private fields.
 * After a one-second pause it picks a service UUID and connects. It then posts NotifyConnectedTask
 * to the main looper and starts a ReadLoopTask on a new thread that reaches the manager through
 * this task. Any exception along the way posts onConnectFailed to the main looper instead, so
 * connect outcomes always reach the listener on the main thread.
 */
package com.renmeza.qcylibrary.protocol;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

class ConnectTask implements Runnable {
    final SppManager2 manager;
    final BluetoothDevice device;

    ConnectTask(SppManager2 sppManager2, BluetoothDevice bluetoothDevice) {
        this.manager = sppManager2;
        this.device = bluetoothDevice;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // An interrupt during this pause only prints its trace; the connection attempt still
            // goes ahead.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Set before the attempt so the failure callback, and a later reconnect, have the device
        // even when connecting throws.
        this.manager.remoteDevice = this.device;
        try {
            // By default the device's first advertised service UUID is used. A non-empty sppUuid
            // set through setUuid overrides it. A device with no UUIDs and no override throws here
            // and is reported as a connect failure.
            UUID uuidFromString;
            if (this.manager.sppUuid != null && !this.manager.sppUuid.isEmpty()) {
                uuidFromString = UUID.fromString(this.manager.sppUuid);
            } else {
                String uuid = this.device.getUuids()[0].getUuid().toString();
                uuidFromString = UUID.fromString(uuid);
            }
            this.manager.socket = this.device.createRfcommSocketToServiceRecord(uuidFromString);
            Log.e(this.manager.tag, "socket created");
            // Blocks this pool thread until the link is up or the connect throws.
            this.manager.socket.connect();
            this.manager.inputStream = this.manager.socket.getInputStream();
            this.manager.outputStream = this.manager.socket.getOutputStream();
            // connected must be true before the reader thread starts, because ReadLoopTask exits
            // as soon as it sees the flag false.
            this.manager.connected = true;
            Log.i(this.manager.tag, "socket open stream ok");
            new Handler(Looper.getMainLooper()).post(new NotifyConnectedTask(this));
            new Thread(new ReadLoopTask(this)).start();
        } catch (Exception e2) {
            Log.i(this.manager.tag, "SPP socket closed" + e2.getLocalizedMessage());
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.manager.listener != null) {
                    this.manager.listener.onConnectFailed(this.manager.remoteDevice);
                }
            });
        }
    }
}

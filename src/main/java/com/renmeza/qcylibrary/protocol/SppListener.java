/*
 * Callbacks raised by SppManager2's tasks: connect failure, connected and disconnected arrive on
 * the main looper, received data on the reader thread.
 */
package com.renmeza.qcylibrary.protocol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

public interface SppListener {
    void onConnectFailed(BluetoothDevice bluetoothDevice);

    void onConnected(BluetoothDevice bluetoothDevice, BluetoothSocket bluetoothSocket);

    void onDataReceived(byte[] bArr);

    void onDisconnected(BluetoothDevice bluetoothDevice);
}

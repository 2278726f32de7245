/* Stand-in for the Actions Semiconductor Bluetooth SDK (com.actions.ibluz, com.actions.bluetooth.ota), not served and held in the tree only by its caller ActionsSemiOtaModel: called members only. */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;

public interface IBluzDevice {
    interface OnDiscoveryListener {
        void onDiscoveryStarted();

        void onFound(BluetoothDevice device);

        void onDiscoveryFinished();

        void onConnectionStateChanged(BluetoothDevice device, int state);
    }

    interface OnConnectionListener {
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);
    }

    void setOnDiscoveryListener(OnDiscoveryListener listener);

    void setOnConnectionListener(OnConnectionListener listener);

    IBluzIO getIo();

    void connect(BluetoothDevice device);

    void disconnect(BluetoothDevice device);

    void release();
}

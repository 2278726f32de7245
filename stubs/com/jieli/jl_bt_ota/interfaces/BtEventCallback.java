/* Stand-in for the JieLi OTA SDK (com.jieli.jl_bt_ota), not served and held in the tree only by its callers (JieLiOtaModel, com.prirolin.peats.sdksource.jieli): called members only. */
package com.jieli.jl_bt_ota.interfaces;

import android.bluetooth.BluetoothDevice;

/** status of onConnection: 0 disconnected, 1 connected, 2 connect failed. */
public abstract class BtEventCallback {
    public static final int CONNECTION_DISCONNECT = 0, CONNECTION_OK = 1, CONNECTION_FAILED = 2;

    public void onConnection(BluetoothDevice device, int status) {
    }

    public void onMandatoryUpgrade(BluetoothDevice device) {
    }
}

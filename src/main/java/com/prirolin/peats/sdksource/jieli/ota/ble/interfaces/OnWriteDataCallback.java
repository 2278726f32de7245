/*
 * Reports a BLE write's outcome: the device, service and characteristic UUIDs, a success flag and
 * a byte array.
 */
package com.prirolin.peats.sdksource.jieli.ota.ble.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface OnWriteDataCallback {
    void onBleResult(BluetoothDevice device, UUID serverUuid, UUID characteristicUuid, boolean isWriteSuccess, byte[] valueArr);
}

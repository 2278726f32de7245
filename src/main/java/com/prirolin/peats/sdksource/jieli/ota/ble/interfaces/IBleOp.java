/*
 * Abstracts writing a byte array to a GATT characteristic, chosen by service and write UUIDs, and
 * reporting the MTU.
 */
package com.prirolin.peats.sdksource.jieli.ota.ble.interfaces;

import android.bluetooth.BluetoothGatt;

import java.util.UUID;

/**
 * BLE操作的接口
 */
public interface IBleOp {
    boolean writeDataByBle(BluetoothGatt bluetoothGatt, UUID uuidServer, UUID uuidWrite, byte[] data);

    int getBleMtu();
}

/*
 * Callback interface for BLE scan start and stop and for each found device, as forwarded by
 * ScanListenerAdapter.
 */
package com.renmeza.qcylibrary;

import android.bluetooth.BluetoothDevice;

import com.renmeza.qcylibrary.dataBean.QCYDeviceBean;

public interface ScanBLEListener {

    void onStartScan();


    void onDeviceFound(int modelID,String name,String mac,String address, byte[] scanRecord,QCYDeviceBean qcyDeviceBean ,BluetoothDevice device);

    void onStopSan();
}

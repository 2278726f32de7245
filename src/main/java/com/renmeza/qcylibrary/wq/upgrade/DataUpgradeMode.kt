/*
 * Upgrade handler that stores each visited state as its stage and passes incoming bytes to the
 * transport when that transport is a BluetoothConnection.
 */
package com.renmeza.qcylibrary.wq.upgrade

import com.renmeza.qcylibrary.wq.goto_.constants.ByteSink
import com.renmeza.qcylibrary.wq.ota.constants.bluetooth.BluetoothConnection

class DataUpgradeMode(sink: ByteSink? = null) : BaseUpgradeHandler(sink) {
    override fun visit(otaState: UpgradeState) {
        stage = otaState
    }

    override fun onData(data: ByteArray) {
        // 只有蓝牙连接才转发数据
        val bluetoothConnection = transport as? BluetoothConnection
        bluetoothConnection?.onData(data)
    }
}

/*
 * Scans for headsets through the QCY library and, when a found device matches the target classic
 * MAC, stops the scan, records the device on the repository and connects to it over BLE. Matching
 * and bookkeeping happen synchronously in onDeviceFound. The connection runs in a coroutine on the
 * main dispatcher, which first drops any existing BLE connection to the same address. The result
 * is reported through onConnected, with the BluetoothDevice on success and null on failure or
 * exception.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothDevice
import com.renmeza.qcylibrary.ScanBLEListener
import com.renmeza.qcylibrary.dataBean.QCYDeviceBean
import com.prirolin.peats.v2.core.data.model.BasicDeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

internal class QcyScanBleListener(
    private val targetClassicMac: String,
    private val repository: QcyBluetoothRepository,
    private val onConnected: (BluetoothDevice?) -> Unit
) : ScanBLEListener {
    override fun onStartScan() {
        Timber.d("开始扫描QCY设备, 目标经典MAC: $targetClassicMac")
    }

    override fun onDeviceFound(
        deviceType: Int,
        bleMac: String,
        classicMac: String?,
        name: String,
        avData: ByteArray?,
        deviceBean: QCYDeviceBean?,
        bleDevice: BluetoothDevice
    ) {
        Timber.d("发现设备: name=$name, bleMac=$bleMac, classicMac=$classicMac")

        // Devices that the library reports without a QCYDeviceBean are ignored, whatever their
        // address.
        if (deviceBean == null) {
            Timber.d("非QCY设备: $name")
            return
        }

        // 检查设备是否匹配：经典蓝牙MAC或BLE MAC匹配
        val deviceBeanMatches = deviceBean.mac == targetClassicMac ||
                deviceBean.otherMac == targetClassicMac ||
                deviceBean.mac?.replace(
                    ":",
                    ""
                )?.equals(targetClassicMac.replace(":", ""), ignoreCase = true) == true

        val bleMacMatches = bleDevice.address == targetClassicMac

        // Any one of four tests is enough. The bean's mac or otherMac can equal the target
        // exactly, the bean's mac can equal it after removing colons and ignoring case (so
        // "AA:BB:CC" matches "aabbcc"), or the scanned device's address can equal it exactly.
        if (deviceBeanMatches || bleMacMatches) {
            Timber.d("找到目标QCY设备! name=$name, bleMac=$bleMac, classicMac=$classicMac")

            // 停止扫描
            repository.qcyHeadsetClient.stopScanEarbuds()

            // 保存设备信息
            repository.currBtName = name
            repository.currBleMac = bleMac
            // The classic MAC falls back to the target when the bean has none. These fields are
            // set before the coroutine starts, so onConnected can read currBluetoothDevice.
            repository.currClassicMac = deviceBean.mac ?: targetClassicMac
            repository.currBluetoothDevice = bleDevice

            // 更新基本设备信息
            repository._deviceBasicInfo.update {
                // The update ignores the current value, so firmware fields from an earlier version
                // callback are replaced by this address-and-name-only record.
                BasicDeviceInfo(
                    address = repository.currClassicMac ?: bleMac,
                    bluetoothName = name
                )
            }

            // 先断开可能存在的连接
            repository.coroutineScope.launch(Dispatchers.Main) {
                try {
                    // 检查是否已连接
                    if (repository.qcyHeadsetClient.isBleConnected(bleMac)) {
                        Timber.d("先断开已有连接: $bleMac")
                        repository.qcyHeadsetClient.disConnectDevice(bleMac)
                        // The fixed 800 ms pause gives the disconnect time to settle before
                        // connectDevice is called on the same bleMac.
                        delay(800) // 等待断开完成
                    }

                    // 连接设备
                    Timber.d("开始连接QCY设备: $bleMac")
                    val connected = repository.qcyHeadsetClient.connectDevice(bleMac)
                    Timber.d("QCY连接结果: $connected")

                    // onConnected is called once per attempt. It gets the saved device on success,
                    // and null when connectDevice returns false or anything in the block throws.
                    if (connected) {
                        onConnected(repository.currBluetoothDevice)
                    } else {
                        onConnected(null)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "连接QCY设备过程中发生异常")
                    onConnected(null)
                }
            }
        } else {
            Timber.d("设备MAC不匹配: ${deviceBean.mac} != $targetClassicMac")
        }
    }

    override fun onStopSan() {
        Timber.d("QCY设备扫描结束")
    }
}

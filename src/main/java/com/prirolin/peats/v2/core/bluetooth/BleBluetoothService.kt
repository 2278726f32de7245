/*
 * The link state lives in gatt, writeCharacteristic and onData. gattCallback updates it from
 * platform callback threads, while connect, sendData and disconnect read it from the caller's
 * thread. connect opens GATT and blocks on a latch that gattCallback releases after service
 * discovery or on disconnect. Notifications from the read characteristic go to the handler set by
 * receiveData. Scanning is separate: a callback flow runs the LE scan until the collector stops,
 * then logs what it saw.
 */
package com.prirolin.peats.v2.core.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource
import com.prirolin.peats.v2.core.model.data.SpDevice
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

/**
 * BLE half of [BluetoothDataSourceImpl]: scans for earbuds over BLE and talks to them through the
 * GATT service [BluetoothDataSource.SERVICE_UUID] (write and notify characteristics).
 */
@SuppressLint("MissingPermission")
class BleBluetoothService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val btLogDataSource: BTScanConnLogRecordDataSource
) : BluetoothService {
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Replaced by each later receiveData call, and notifications that arrive before any call are
     * dropped.
     */
    private var onData: ((ByteArray) -> Unit)? = null

    companion object {
        private const val CONNECTION_TIMEOUT_MS = 12000L
        // 广播厂商数据中携带的经典蓝牙地址长度
        private const val CLASSIC_ADDRESS_SIZE = 6
    }

    /**
     * Emits each advertising device with a name; its address is the classic address carried in the
     * first six bytes of the manufacturer data, or the BLE address when there is none.
     */
    override fun scanConnectedDevices(): Flow<SpDevice> = callbackFlow {
        // Null when there is no adapter, the adapter is off, or it has no LE scanner; the flow
        // then completes with no items.
        val scanner = context.getBluetoothAdapter()?.takeIf { it.isEnabled }?.bluetoothLeScanner
        if (scanner == null) {
            Timber.e("BLE is not supported or not enabled")
            close()
            return@callbackFlow
        }
        val scanStartTime = System.currentTimeMillis()
        val results = mutableListOf<ScanResult>()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // Results with no name from either the device or the scan record are skipped
                // entirely, neither sent nor logged.
                val name = result.device.name ?: result.scanRecord?.deviceName ?: return
                results.add(result)
                // The same device can be emitted many times, since CALLBACK_TYPE_ALL_MATCHES
                // reports every advertisement, and trySend drops items once the channel is closed.
                trySend(SpDevice(extractClassicAddress(result), name))
            }

            override fun onScanFailed(errorCode: Int) {
                Timber.e("BLE scan failed: $errorCode")
                // Closing the flow runs awaitClose, which stops the scan and writes the log.
                close()
            }
        }
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setReportDelay(0)
            .build()
        btLogDataSource.logBleScanSettings(
            scanMode = settings.scanMode,
            callbackType = settings.callbackType,
            reportDelayMillis = settings.reportDelayMillis
        )
        scanner.startScan(null, settings, callback)
        Timber.i("Starting BLE scan...")

        // Runs when the collector cancels or the flow is closed, and stops the scan with the same
        // callback object that started it.
        awaitClose {
            Timber.i("Stopping BLE scan")
            scanner.stopScan(callback)
            btLogDataSource.logBleScanResults(
                results = results.toList(),
                scanStartTime = scanStartTime,
                scanDuration = System.currentTimeMillis() - scanStartTime
            )
        }
    }

    private fun extractClassicAddress(result: ScanResult): String {
        val manufacturerData = result.scanRecord?.manufacturerSpecificData
        // Only the first manufacturer-specific entry is examined.
        val data = if (manufacturerData != null && manufacturerData.size() > 0) manufacturerData.valueAt(0) else null
        val success = data != null && data.size >= CLASSIC_ADDRESS_SIZE
        // For example, an 8-byte entry gives its first 6 bytes to toAddressHex, while a 4-byte
        // entry or no entry gives the device's BLE address.
        val address = if (success) data!!.copyOf(CLASSIC_ADDRESS_SIZE).toAddressHex() else result.device.address
        btLogDataSource.logClassicAddressExtraction(
            deviceAddress = result.device.address,
            manufacturerData = data,
            extractionSuccess = success,
            extractedAddress = if (success) address else null,
            extractionMethod = "MANUFACTURER_DATA"
        )
        return address
    }

    private val gattCallback = object : BluetoothGattCallback() {
        // connect sets this before each attempt, so only the latest attempt's latch is released.
        var connectedLatch: CountDownLatch? = null

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            Timber.d("BLE connection state: status=$status, newState=$newState")
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Connecting alone does not release connect, which keeps waiting until discovery
                // finishes.
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                writeCharacteristic = null
                // Releases connect at once, and connect then returns false because the
                // characteristic has just been cleared.
                connectedLatch?.countDown()
            }
        }

        @Suppress("DEPRECATION")
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val service = gatt.getService(BluetoothDataSource.SERVICE_UUID)
            writeCharacteristic = service?.getCharacteristic(BluetoothDataSource.WRITE_CHARACTERISTIC_UUID)
            service?.getCharacteristic(BluetoothDataSource.READ_CHARACTERISTIC_UUID)?.let {
                gatt.setCharacteristicNotification(it, true)
                // setCharacteristicNotification only enables local delivery, so the descriptor
                // with this UUID is also written with ENABLE_NOTIFICATION_VALUE to ask the device
                // to send notifications.
                it.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))?.let { descriptor ->
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    gatt.writeDescriptor(descriptor)
                }
            }
            // Released even when the service or the write characteristic is missing, so connect
            // returns false right away instead of waiting out the timeout.
            connectedLatch?.countDown()
        }

        // There are two overloads: older platforms pass the value through the characteristic, and
        // newer ones pass it as an argument.
        @Deprecated("Deprecated in API 33")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            characteristic.value?.let { onData?.invoke(it) }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            onData?.invoke(value)
        }
    }

    override fun receiveData(onData: (ByteArray) -> Unit) {
        this.onData = onData
    }

    @Suppress("DEPRECATION")
    override fun sendData(address: String, data: ByteArray): Boolean {
        val gattLocal = gatt ?: return false
        // Both must be present, which means connect got through discovery; the address argument is
        // not used.
        val characteristic = writeCharacteristic ?: return false
        characteristic.value = data
        return gattLocal.writeCharacteristic(characteristic)
    }

    /**
     * Blocks until the GATT services are discovered or [CONNECTION_TIMEOUT_MS] passes; true only
     * when the write characteristic was found.
     */
    override fun connect(address: String): Boolean {
        // Returns false when there is no adapter, and getRemoteDevice throws
        // IllegalArgumentException for a malformed address.
        val device: BluetoothDevice = context.getBluetoothAdapter()?.getRemoteDevice(address) ?: return false
        // Any earlier GATT connection is closed first, so only one is held at a time.
        disconnect(address)
        val latch = CountDownLatch(1)
        gattCallback.connectedLatch = latch
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        latch.await(CONNECTION_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        return writeCharacteristic != null
    }

    /**
     * Closes whatever GATT connection is held, whatever the address, and always returns true.
     */
    override fun disconnect(address: String): Boolean {
        gatt?.let {
            it.disconnect()
            it.close()
        }
        gatt = null
        writeCharacteristic = null
        return true
    }
}

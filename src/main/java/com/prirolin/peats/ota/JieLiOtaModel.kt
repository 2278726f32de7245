/*
 * Runs a firmware upgrade on a JieLi device over a classic Bluetooth link through the OTA manager,
 * and reports its course as OtaState values. Two flags gate the start: initOk becomes true when
 * the connection callback reports status 1, and uriOk becomes true when startUpgrade supplies a
 * firmware path. Both paths call otaStart, so connect and startUpgrade may finish in either order.
 * The upgrade only begins once both flags are set. The upgrade callback turns progress,
 * completion, cancellation and errors into states passed to the lambda that startUpgrade stored.
 */
package com.prirolin.peats.ota

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.jieli.jl_bt_ota.interfaces.BtEventCallback
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.base.BaseError
import com.prirolin.peats.sdksource.jieli.bluetooth.BluetoothHelper
import com.prirolin.peats.sdksource.jieli.ota.OTAManager
import com.prirolin.peats.util.getBluetoothDeviceOfConnectedByMac
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class JieLiOtaModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val jieLiOtaManager: OTAManager,
    private val bluetoothHelper: BluetoothHelper
) : IOtaUpgrade {
    companion object {
        private const val TAG = "OTA:JieLi"
    }

    private var initOk = false
    private var uriOk = false
    /**
     * Starting at -10 makes the first report at 0% log at info level, because 0 - (-10) = 10 is
     * not below 10.
     */
    private var lastLoggedProgress = -10

    /**
     * This is assigned in startUpgrade. startOTA only runs once startUpgrade has set uriOk, so
     * upgrade events arrive after the lambda is stored.
     */
    private lateinit var onUpgrade: (OtaState) -> Unit

    /**
     * connect stores the address here, and reconnect reuses it.
     */
    var _classicAddress: String? = null

    private val bluetoothCallback = object : BtEventCallback() {
        override fun onConnection(device: BluetoothDevice, status: Int) {
            Timber.tag(TAG).d("Callback -> Connection: status=$status, device=${device.address}")
            // Status 0 or 2 drops the helper's current connection, but only when one exists.
            if ((status == 2 || status == 0) && bluetoothHelper.connectedDevice != null) {
                Timber.tag(TAG).w("Callback -> Disconnecting: status=$status")
                bluetoothHelper.disconnectDevice(bluetoothHelper.connectedDevice!!)
            }
            if (status == 1) {
                initOk = true
                Timber.tag(TAG).i("Callback -> ConnectionOK: initOk=$initOk, uriOk=$uriOk")
                // This check keeps a connection event during a running upgrade from starting a
                // second one.
                if (!jieLiOtaManager.isOTA) {
                    otaStart()
                }
            }
        }

        override fun onMandatoryUpgrade(device: BluetoothDevice?) {
            super.onMandatoryUpgrade(device)
            Timber.tag(TAG).w("Callback -> MandatoryUpgrade: device=$device")
        }
    }

    private val upgradeCallback = object : IUpgradeCallback {

        override fun onStartOTA() {
            Timber.tag(TAG).i("Upgrade -> Started")
        }

        override fun onNeedReconnect(addr: String?, isNewReconnectWay: Boolean) {
            Timber.tag(TAG).i("Upgrade -> NeedReconnect: addr=$addr, newWay=$isNewReconnectWay")
        }

        override fun onProgress(type: Int, progress: Float) {
            val progressInt = progress.toInt()
            // The type only labels the log line: 0 is shown as uboot, and any other value as
            // firmware.
            val typeStr = if (type == 0) "uboot" else "firmware"
            
            // Info logs are throttled to steps of at least 10 points. For example, if the last
            // logged value was 20, then 25 logs at verbose level and 30 logs at info level and
            // becomes the new mark. 100 always logs at info level.
            if (progressInt - lastLoggedProgress < 10 && progressInt != 100) {
                Timber.tag(TAG).v("Transfer -> Progress: $progressInt%")
            } else {
                Timber.tag(TAG).i("Transfer -> Progress: $progressInt% (type=$typeStr)")
                lastLoggedProgress = progressInt
            }
            
            // The percentage is scaled to a fraction, so 45 becomes 0.45.
            onUpgrade(OtaState.Upgrading(progress / 100.0))
        }

        override fun onStopOTA() {
            Timber.tag(TAG).i("Upgrade -> Complete")
            onUpgrade(OtaState.UpdateCompleted)
        }

        override fun onCancelOTA() {
            Timber.tag(TAG).w("Upgrade -> Cancelled")
            // A cancellation is reported as a failure with a fixed message.
            onUpgrade(OtaState.UpdateFail("OTA升级被取消"))
        }

        override fun onError(error: BaseError) {
            Timber.tag(TAG).e("Upgrade -> Error: code=${error.code}, subCode=${error.subCode}, opCode=${error.opCode}, msg=${error.message}")
            onUpgrade(
                OtaState.UpdateFail(
                    "code=${error.code},subCode=${error.subCode},opCode=${error.opCode},errMsg=${error.message}"
                )
            )
        }
    }

    override fun startUpgrade(
        path: String,
        onUpgrade: (OtaState) -> Unit
    ) {
        Timber.tag(TAG).i("StartUpgrade -> Init: path=$path, initOk=$initOk")
        this.onUpgrade = onUpgrade
        // Resetting this makes the first progress report of each run log at info level again.
        lastLoggedProgress = -10
        jieLiOtaManager.bluetoothOption.setFirmwareFilePath(path)
        uriOk = true
        otaStart()
    }

    override suspend fun connect(
        targetClassicAddress: String,
        onConnected: suspend (BluetoothDevice?) -> Unit
    ) {
        Timber.tag(TAG).i("Connect -> Start: address=$targetClassicAddress, protocol=SPP")
        _classicAddress = targetClassicAddress
        // Registration, the connection attempt and onConnected all run on the main thread.
        withContext(Dispatchers.Main) {
            jieLiOtaManager.registerBluetoothCallback(bluetoothCallback)
            val device = getBluetoothDeviceOfConnectedByMac(targetClassicAddress, context)
            // Connecting is only tried for a device found among the connected ones by MAC. On
            // failure, only a log is written, and onConnected is not called.
            if (device != null && bluetoothHelper.connectDevice(device)) {
                Timber.tag(TAG).i("Connect -> Success")
                onConnected(device)
            } else {
                Timber.tag(TAG).e("Connect -> Failed: device=$device")
            }
        }
    }

    private fun otaStart() {
        if (initOk && uriOk) {
            Timber.tag(TAG).i("Upgrade -> Start")
            jieLiOtaManager.startOTA(upgradeCallback)
        } else {
            Timber.tag(TAG).d("Upgrade -> Waiting: initOk=$initOk, uriOk=$uriOk")
        }
    }

    override suspend fun disconnect(): String? {
        Timber.tag(TAG).i("Disconnect -> Start")
        val device = bluetoothHelper.connectedDevice
        if (device != null) {
            bluetoothHelper.disconnectDevice(device)
        }
        Timber.tag(TAG).i("Disconnect -> Complete: address=${device?.address}")
        // This returns the address of the device that was connected, or null when there was none.
        return device?.address
    }

    override suspend fun reconnect() {
        Timber.tag(TAG).i("Reconnect -> Start")
        // This throws a NullPointerException if connect has never stored an address.
        connect(_classicAddress!!)
    }
}

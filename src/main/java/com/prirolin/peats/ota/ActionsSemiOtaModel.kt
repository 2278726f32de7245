/*
 * Runs a firmware upgrade over a Bluetooth SPP link using the Actions Bluetooth OTA library.
 * connect stores the callback and address, then on the main thread rebuilds the SPP device and an
 * OTAManager on that device's io stream, and asks the device to connect; the connection listener
 * then runs the stored callback. startUpgrade needs connect to have built otaManager first; it
 * sets the file and calls prepare, and the OTA listener starts the transfer on status 3 and
 * reports progress, completion and errors through onUpgrade. The singleton keeps its listeners,
 * address and progress-log counter across sessions.
 */
package com.prirolin.peats.ota

import android.bluetooth.BluetoothDevice
import android.content.Context

import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.UUIDServices
import com.prirolin.peats.util.getBluetoothDeviceOfConnectedByMac

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import timber.log.Timber

@Singleton
class ActionsSemiOtaModel @Inject constructor(
    @ApplicationContext private val context: Context
) : IOtaUpgrade {
    /**
     * Set only by startUpgrade, so it must be assigned before the OTA listener reports a status,
     * progress or error.
     */
    private lateinit var onUpgrade: (OtaState) -> Unit
    private var _path: String? = null
    private var _address: String? = null
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private lateinit var bluzDevice: IBluzDevice
    private lateinit var otaManager: OTAManager

    /**
     * Starts at -10 so that a first report of 0% gives 0 - (-10) = 10 and is logged at info level.
     */
    private var lastLoggedProgress: Int = -10

    private var _onConnected: suspend (BluetoothDevice?) -> Unit = {}

    companion object {
        private const val TAG = "OTA:Actions"
    }

    private val otaListener = object : OTAManager.OTAListener {
        override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray?) {
            // Not used for OTA
        }

        /**
         * Lifecycle status of OTA process.
         */
        override fun onStatus(state: Int) {
            // Only status 3 drives the process forward; statuses 5 and 0 end it through onUpgrade,
            // and the others are only logged.
            when (state) {
                1 -> {
                    Timber.tag(TAG).d("Status -> Idle")
                }

                2 -> {
                    Timber.tag(TAG).d("Status -> Preparing")
                }

                3 -> {
                    Timber.tag(TAG).i("Status -> Prepared: 开始升级")
                    // 在主线程中发起升级
                    runBlocking(Dispatchers.Main) {
                        // runBlocking makes the listener's thread wait until upgrade() has
                        // returned on the main thread.
                        performOTAUpgrade()
                    }
                }

                4 -> {
                    Timber.tag(TAG).d("Status -> Transferring")
                }

                5 -> {
                    Timber.tag(TAG).i("Status -> Transferred: 升级完成")
                    onUpgrade(OtaState.UpdateCompleted)
                }

                0 -> {
                    Timber.tag(TAG).e("Status -> Unknown: code=$state")
                    onUpgrade(OtaState.UpdateFail("code=$state"))
                }

                else -> {
                    Timber.tag(TAG).d("Status -> Other: state=$state")
                }
            }
        }

        override fun onRemoteStatusReceived(status: RemoteStatus?) {
            Timber.tag(TAG).d("RemoteStatus: $status")
        }

        override fun onProgress(progress: Int, total: Int) {
            // 计算进度百分比
            val percentage = if (total > 0) (progress * 100 / total) else 0

            // 只在进度变化10%或完成时记录日志
            if (percentage - lastLoggedProgress >= 10 || percentage == 100) {
                // Reached when the percentage has moved at least 10 points since the last info log
                // or has hit 100; for example, with 10 last logged, 45/200 gives 22, which is
                // logged and stored.
                Timber.tag(TAG).i("Transfer -> Progress: $percentage% ($progress/$total)")
                lastLoggedProgress = percentage
            } else {
                // 其他进度使用 verbose 等级（最详细）
                Timber.tag(TAG).v("Transfer -> Progress: $percentage%")
            }

            // The rate is a fraction rather than a percentage, for example 45/200 = 0.225, and it
            // is reported on every call whatever the log level.
            onUpgrade(OtaState.Upgrading(progressRate = progress.toDouble() / total))
        }

        override fun onError(errcode: Int, errmsg: String?) {
            Timber.tag(TAG).e("Transfer -> Error: code=$errcode, msg=$errmsg")
            onUpgrade(OtaState.UpdateFail("code=$errcode,errMsg=$errmsg"))
        }

        private fun performOTAUpgrade() {
            Timber.tag(TAG).i("Upgrade -> Start")
            otaManager.upgrade()
        }
    }

    private val discoveryListener = object : IBluzDevice.OnDiscoveryListener {
        override fun onDiscoveryStarted() {
            Timber.tag(TAG).d("Discovery -> Started")
        }

        override fun onFound(bluetoothDevice: BluetoothDevice?) {
            Timber.tag(TAG).d("Discovery -> Found: ${bluetoothDevice?.name}[${bluetoothDevice?.address}]")
        }

        override fun onDiscoveryFinished() {
            Timber.tag(TAG).d("Discovery -> Finished")
        }

        override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            Timber.tag(TAG).d("Discovery -> StateChanged: state=$state, device=${device?.name}[${device?.address}]")
            // State 14 is only logged; no OtaState is sent, so the caller's connect callback is
            // simply never run.
            if (state == 14) { // SPP 连接失败
                Timber.tag(TAG).e("Discovery -> SPP_FAILURE: ${device?.name}[${device?.address}]")
            }
        }
    }

    private val connectListener = object : IBluzDevice.OnConnectionListener {

        override fun onConnected(device: BluetoothDevice?) {
            Timber.tag(TAG)
                .i("Connect -> Success: ${device?.name}[${device?.address}]")

            // Blocks this listener's thread until the suspend callback given to connect finishes.
            runBlocking {
                _onConnected.invoke(device)
            }
        }

        override fun onDisconnected(device: BluetoothDevice?) {
            Timber.tag(TAG)
                .i("Connect -> Disconnected: ${device?.name}[${device?.address}]")
        }
    }

    // 开始升级
    override fun startUpgrade(path: String, onUpgrade: (OtaState) -> Unit) {
        Timber.tag(TAG).i("StartUpgrade -> Init: path=$path")
        // The callback and counter are reset before prepare, so the status and progress reports it
        // triggers reach this session's callback.
        this.onUpgrade = onUpgrade
        _path = path
        lastLoggedProgress = -10  // 重置进度日志计数器
        otaManager.setOTAFile(path)
        otaManager.prepare()
    }

    override suspend fun connect(
        targetClassicAddress: String,
        function: suspend (BluetoothDevice?) -> Unit
    ) {
        Timber.tag(TAG).i("Connect -> Start: address=$targetClassicAddress")
        this._onConnected = function

        this._address = targetClassicAddress
        // Launched rather than awaited, so connect returns before the link exists; success arrives
        // only through the stored callback.
        coroutineScope.launch(Dispatchers.Main) {
            initActionsSemi()
            bluzDevice.connect(getBluetoothDeviceOfConnectedByMac(targetClassicAddress, context))
        }
    }

    override suspend fun disconnect(): String? {
        Timber.tag(TAG).i("Disconnect -> Start: address=$_address")
        otaManager.cancel()
        otaManager.release()
        // With no stored address this returns null after the manager is cancelled and released,
        // but before the device is disconnected or released.
        bluzDevice.disconnect(getBluetoothDeviceOfConnectedByMac(_address ?: return null, context))
        bluzDevice.release()
        Timber.tag(TAG).i("Disconnect -> Complete")
        return null
    }

    override suspend fun reconnect() {
        // Requires an earlier connect; otherwise the !! throws a NullPointerException.
        connect(_address!!)
    }

    private fun initActionsSemi() {
        // The previous device and manager are released before new ones are built, so repeated
        // connects start from fresh instances.
        if (this::bluzDevice.isInitialized) {
            bluzDevice.release()
        }
        if (this::otaManager.isInitialized) {
            otaManager.cancel()
            otaManager.release()
        }
        // The UUID is set on the factory before the device is created from it.
        BluzDeviceFactory.setUUID(UUIDServices.SPP.uuid)
        bluzDevice = BluzDeviceFactory.getDevice(context, "SPP_ONLY")
        bluzDevice.setOnDiscoveryListener(discoveryListener)
        bluzDevice.setOnConnectionListener(connectListener)

        val out = bluzDevice.io
        // The manager is bound to this device's io stream, which is why it is rebuilt along with
        // the device on every connect.
        otaManager = OTAManager(out)
        otaManager.setListener(otaListener)
    }
}

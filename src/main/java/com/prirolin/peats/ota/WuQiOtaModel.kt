/*
 * Runs a firmware upgrade over a classic Bluetooth SPP link, using a shared SPP client and the
 * WuQi upgrade library. The caller first calls connect with a device address. On success the
 * connect callback sets the shared SyncDeviceState.connectStatus to 2 and runs onConnected on an
 * IO coroutine. startUpgrade then wraps the lazily built upgrade handler in an UpgradeContext,
 * installs listeners, and after a short delay starts the transfer only if that status is 2.
 * Library status codes and progress become OtaState values for the caller, and the library's
 * disconnect and reconnect requests go back to the SPP client.
 */
package com.prirolin.peats.ota

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.qualcomm.qti.gaiaclient.core.utils.BluetoothUtils
import com.prirolin.wuqispp.BluetoothSpp
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.beldetec.android.wuqibluetooth.communication.BluetoothMode
import org.beldetec.android.wuqibluetooth.communication.ICommunicationMode
import org.beldetec.android.wuqibluetooth.communication.spp.BluetoothModeSpp
import org.beldetec.android.wuqibluetooth.upgrade.HandleUpgrade
import org.beldetec.android.wuqibluetooth.upgrade.SyncDeviceState
import org.beldetec.android.wuqibluetooth.upgrade.UpdateUIListener
import org.beldetec.android.wuqibluetooth.upgrade.UpgradeContext
import org.beldetec.android.wuqibluetooth.upgrade.UpgradeModeSpp
import org.beldetec.android.wuqibluetooth.upgrade.mapper.DeviceMutualMapper
import org.beldetec.android.wuqibluetooth.upgrade.mapper.MutualDeviceInfo
import timber.log.Timber

@Singleton
class WuQiOtaModel @Inject constructor(
    @ApplicationContext private val context: Context
) : IOtaUpgrade {

    /**
     * IO-dispatcher scope used both to deliver onConnected and to start the delayed upgrade, so
     * that work runs off the caller's thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private val spp: BluetoothSpp = BluetoothSpp.getInstance()
    private val communicationMode: BluetoothMode by lazy { BluetoothModeSpp() }

    /**
     * Built on first use, which is in startUpgrade, and by then deviceInfo below has been
     * initialised, so the handler receives a non-null listener. Reading this property during
     * construction, before deviceInfo's initialiser runs, would pass it null.
     */
    private val handleUpgrade: HandleUpgrade by lazy {
        UpgradeModeSpp(communicationMode as ICommunicationMode).apply {
            mutualDeviceInfo = deviceInfo
        }
    }

    /**
     * Replaced on each startUpgrade; the listeners read this property rather than a captured copy,
     * so their cancel and resume calls always target the latest context.
     */
    private var upgradeContext: UpgradeContext? = null

    /**
     * The caller must set this before reconnect, because reconnect dereferences it with !!.
     */
    var address: String? = null

    /**
     * Initialises the shared SPP client with the application context once, when this singleton is
     * created.
     */
    init {
        Timber.tag(TAG).d("Init -> SPP")
        spp.initSpp(context)
    }

    override suspend fun connect(
        targetClassicAddress: String,
        onConnected: suspend (BluetoothDevice?) -> Unit
    ) {
        Timber.tag(TAG).i("Connect -> Start: address=$targetClassicAddress")
        val bleDevice = BluetoothUtils.getBluetoothAdapter(context).getRemoteDevice(targetClassicAddress)
        spp.setUUID(SPP_OTA_UUID, SPP_OTA_UUID)

        spp.connectDevice(bleDevice!!, object : BluetoothSpp.ConnectCallBack {
            override fun onStartConnected(bluetoothDevice: BluetoothDevice?) {
                Timber.tag(TAG).d("Connect -> Starting")
            }

            override fun onConnecting(bluetoothDevice: BluetoothDevice?) {
                Timber.tag(TAG).d("Connect -> Connecting")
            }

            override fun onNotConnected(bluetoothDevice: BluetoothDevice?) {
                Timber.tag(TAG).w("Connect -> NotConnected")
            }

            // Only this success path sets the connect status and calls back. The start,
            // connecting, not-connected and failure callbacks only log, so after a failed connect
            // onConnected is never invoked.
            override fun onConnected(bluetoothDevice: BluetoothDevice?) {
                Timber.tag(TAG).i("Connect -> Success: ${bluetoothDevice?.address}")
                // handleUpgrade checks for this value before it starts a transfer.
                SyncDeviceState.connectStatus = 2
                coroutineScope.launch { onConnected.invoke(null) }
            }

            override fun onConnectFail(bluetoothDevice: BluetoothDevice?) {
                Timber.tag(TAG).e("Connect -> Failed: ${bluetoothDevice?.address}")
            }
        })
    }

    /**
     * Reads the current device's MAC before disConnect runs and returns it, or null when no device
     * is held.
     */
    override suspend fun disconnect(): String? {
        Timber.tag(TAG).i("Disconnect -> Start")
        val device = spp.getCurrBluetoothDevice()
        val address = device?.address
        spp.disConnect()
        Timber.tag(TAG).i("Disconnect -> Complete: mac=$address")
        return address
    }

    override suspend fun reconnect() {
        Timber.tag(TAG).i("Reconnect -> Start")
        connect(this.address!!)
    }

    /**
     * Returns at once; the transfer itself starts later on the IO scope.
     */
    override fun startUpgrade(path: String, onUpgrade: (state: OtaState) -> Unit) {
        Timber.tag(TAG).i("StartUpgrade -> Init: path=$path")
        lastLoggedProgress = -10 // 重置进度日志
        upgradeContext = UpgradeContext(handleUpgrade, path)
        // Must run after the context is created, because setOtaListener assigns through
        // upgradeContext?. and does nothing while it is null.
        setOtaListener(onUpgrade)
        coroutineScope.launch {
            // Waits 800 ms before checking the connection state and starting.
            delay(800)
            val ok = handleUpgrade()
            Timber.tag(TAG).i("StartUpgrade -> Result: $ok")
        }
    }

    /**
     * Returns false without starting when the status is not connected or no context exists;
     * otherwise it starts the context and returns true. startUpgrade only logs this result.
     */
    private fun handleUpgrade(): Boolean {
        // 2 = connected
        if (SyncDeviceState.connectStatus != 2) {
            Timber.tag(TAG).w("HandleUpgrade -> NotConnected")
            return false
        }
        return upgradeContext?.let {
            Timber.tag(TAG).i("HandleUpgrade -> Start")
            it.start()
            true
        } ?: false
    }

    /**
     * Progress value last logged at info level. Starting at -10 lets a first report of 0 pass the
     * 10-point threshold.
     */
    private var lastLoggedProgress = -10
    private fun setOtaListener(onUpgrade: (state: OtaState) -> Unit) {
        upgradeContext?.bluetoothOperationListen = object : UpgradeContext.BluetoothOperationListen {
            override fun disconnectBluetooth() {
                Timber.tag(TAG).i("Listener -> Disconnect")
                spp.disConnect()
            }

            override fun reConnectBluetooth() {
                Timber.tag(TAG).i("Listener -> Reconnect")
                spp.reConnect()
            }
        }

        upgradeContext?.updateUI = object : UpdateUIListener {
            override fun updateUI(code: Int, data: Any?) {
                // Only 100000 and the three negative codes reach onUpgrade, and the negative ones
                // cancel the context before reporting UpdateFail. Code 100020 resumes after a
                // pause, and every other code, including unlisted ones, is only logged.
                when (code) {
                    200000 -> {
                        Timber.tag(TAG).e("Status -> Error: $data")
                    }

                    100016 -> {
                        Timber.tag(TAG).d("Status -> Time: $data")
                    }

                    100012 -> {
                        Timber.tag(TAG).v("Status -> Progress: $data")
                    }

                    100014 -> {
                        Timber.tag(TAG).i("Status -> Restart")
                    }

                    -100000 -> {
                        Timber.tag(TAG).e("Status -> Failed: $data")
                        upgradeContext?.cancel()
                        onUpgrade(OtaState.UpdateFail("$data"))
                    }

                    -100001 -> {
                        Timber.tag(TAG).w("Status -> CancelledByUser")
                        upgradeContext?.cancel()
                        onUpgrade(OtaState.UpdateFail("CancelledByUser"))
                    }

                    -100002 -> {
                        Timber.tag(TAG).e("Status -> FailedByDisconnect: $data")
                        upgradeContext?.cancel()
                        onUpgrade(OtaState.UpdateFail("FailedByDisconnect: $data"))
                    }

                    100013 -> {
                        Timber.tag(TAG).w("Status -> Paused: $data")
                    }

                    100000 -> {
                        Timber.tag(TAG).i("Status -> Success")
                        onUpgrade(OtaState.UpdateCompleted)
                    }

                    100020 -> {
                        Timber.tag(TAG).d("Status -> NotTWS: auto-resume")
                        // Blocks the library's calling thread for 2000 ms and then resumes the
                        // current context.
                        runBlocking(Dispatchers.IO) {
                            delay(2000); upgradeContext?.resume()
                        }
                    }

                    100015 -> {
                        // The data is printed as a list only when it is an array; otherwise the
                        // log shows null.
                        Timber.tag(TAG).d("Status -> Info: ${(data as? Array<*>)?.joinToString()}")
                    }
                }
            }

            override fun updateProgress(code: Int, progress: Int) {
                // Logs at info level every 10 points and at 100, otherwise at verbose. Starting
                // from -10: 0 logs at info (0 - -10 = 10) and becomes the mark, 5 is verbose, 10
                // logs at info, and 100 always logs at info.
                if (progress - lastLoggedProgress >= 10 || progress == 100) {
                    Timber.tag(TAG).i("Transfer -> Progress: $progress%")
                    lastLoggedProgress = progress
                } else {
                    Timber.tag(TAG).v("Transfer -> Progress: $progress%")
                }
                // Every update reaches the caller as a fraction, so a progress of 37 becomes 0.37.
                onUpgrade(OtaState.Upgrading(progress.toDouble() / 100))
            }
        }
    }

    /**
     * Given to the upgrade handler as mutualDeviceInfo. It decodes raw device-info replies and,
     * when the mapper returns a result, logs its first two values as a version.
     */
    private val deviceInfo = object : MutualDeviceInfo {
        override fun receiveOriginalData(data: ByteArray) {
            val v = DeviceMutualMapper.analysisDeviceInformationReturnResult(data)
            v?.let {
                Timber.tag(TAG).d("DeviceInfo -> Version: ${it[0]}.${it[1]}")
            }
        }
    }

    companion object {
        private const val TAG = "OTA:WuQi"
        private const val SPP_OTA_UUID = "00007034-0000-1000-8000-00805F9B34FB"
    }
}

/*
 * Runs a firmware upgrade through ABOta over a classic Bluetooth SPP link to an already connected
 * device. connect looks up the device by MAC, makes a new SppManager, and sets it as both ABOta's
 * send callback and the event source, then opens it. When the link reports ready, onConnected runs
 * and ABOta prepares the update. After that, received bytes go to handleData and each finished
 * send calls nextRun. ABOta status codes are turned into OtaState values through the callback
 * stored by startUpgrade, and disconnect closes the link and replaces ABOta with a fresh instance.
 */
package com.prirolin.peats.ota

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.bluetrum.fota.abota.ABOta
import com.prirolin.peats.sdksource.fota.SppManager
import com.prirolin.peats.service.BluetoothEventListener
import com.prirolin.peats.service.BluetoothManager
import com.prirolin.peats.util.getBluetoothDeviceOfConnectedByMac
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class FotaOtaModel @Inject constructor(
    @ApplicationContext private val context: Context
) : IOtaUpgrade {

    companion object {
        private const val TAG = "OTA:Fota"
    }

    /**
     * Set by connect and invoked from onBluetoothReady once the SPP link is up.
     */
    private lateinit var onConnected: suspend (BluetoothDevice?) -> Unit
    /**
     * Set only by startUpgrade; status events 2, 5, 6 and 7 call it, so startUpgrade has to run
     * before they arrive.
     */
    private lateinit var onUpgrade: (OtaState) -> Unit
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    
    /**
     * A var because resetAbOta swaps in a new instance, and the listeners read this field, so they
     * always act on the current instance.
     */
    private var abOTa = ABOta()
    private lateinit var btManager: BluetoothManager
    private lateinit var _bluetoothDevice: BluetoothDevice
    /**
     * Starts at -10 so the first progress value 0 gives 0 - (-10) = 10 and is logged at info
     * level.
     */
    private var lastLoggedProgress = -10
    
    override fun startUpgrade(path: String, onUpgrade: (OtaState) -> Unit) {
        Timber.tag(TAG).i("StartUpgrade -> Init: path=$path")
        this.onUpgrade = onUpgrade
        lastLoggedProgress = -10
        
        // Blocks the calling thread until the file is read. A read failure is logged and sent to
        // onUpgrade as UpdateFail.
        runBlocking(Dispatchers.IO) {
            // If reading fails, setOtaData is skipped, so ABOta keeps whatever data it had before.
            path.runCatching { 
                File(this).readBytes() 
            }.onFailure { 
                Timber.tag(TAG).e(it, "StartUpgrade -> ReadFileFailed")
                onUpgrade(OtaState.UpdateFail(it.message ?: "ReadFileFailed"))
            }.onSuccess { bytes -> 
                abOTa.setOtaData(bytes)
                Timber.tag(TAG).i("StartUpgrade -> FileLoaded: size=${bytes.size}")
            }
        }
    }

    override suspend fun connect(
        targetClassicAddress: String,
        onConnected: suspend (BluetoothDevice?) -> Unit
    ) {
        withContext(Dispatchers.Main.immediate) {
            Timber.tag(TAG).i("Connect -> Start: address=$targetClassicAddress")
            
            this@FotaOtaModel.onConnected = onConnected

            // Set before the link opens so that status events from this ABOta instance reach
            // otaEventListener.
            abOTa.setEventListener(otaEventListener)
            
            // If no connected device matches, the method returns without opening a link,
            // onConnected is never called, and btManager stays unset.
            _bluetoothDevice = getBluetoothDeviceOfConnectedByMac(targetClassicAddress, context) ?: run {
                Timber.tag(TAG).e("Connect -> DeviceNotFound: $targetClassicAddress")
                return@withContext
            }
            
            Timber.tag(TAG).d("Connect -> Device: ${_bluetoothDevice.name}[$targetClassicAddress]")
            val sppManager = SppManager(_bluetoothDevice)
            btManager = sppManager
            abOTa.setSendCallback(sppManager)
            btManager.setEventListener(bluetoothEventListener)
            // Opening the link leads to onBluetoothReady, which continues the flow.
            btManager.open()
        }
    }

    override suspend fun disconnect(): String {
        Timber.tag(TAG).i("Disconnect -> Start")
        // Relies on connect having set btManager and _bluetoothDevice.
        btManager.close()
        resetAbOta()
        Timber.tag(TAG).i("Disconnect -> Complete: address=${_bluetoothDevice.address}")
        return _bluetoothDevice.address
    }
    
    private fun resetAbOta() {
        Timber.tag(TAG).d("Reset -> ABOta")
        // The new instance has no event listener, send callback or firmware data, so connect and
        // startUpgrade must run again before another upgrade.
        abOTa = ABOta()
        lastLoggedProgress = -10
    }

    /** OTA事件监听器 */
    private val otaEventListener = object : ABOta.EventListener {
        override fun onStatusChanged(status: Int, value: Int) {
            when (status) {
                0 -> {
                    Timber.tag(TAG).i("Status -> Ready: 开始OTA")
                    // Status 0 means ready, and the transfer is started right away from inside the
                    // callback.
                    abOTa.startOTA()
                }
                1 -> Timber.tag(TAG).i("Status -> Start: 正在升级")
                4 -> Timber.tag(TAG).d("Status -> Continue")
                3 -> Timber.tag(TAG).w("Status -> Paused")
                2 -> {
                    // Example: values 0, 5, 10, 12, 20 log 0, 10 and 20 at info level and 5 and 12
                    // at verbose level; 100 is always logged at info level.
                    if (value - lastLoggedProgress >= 10 || value == 100) {
                        Timber.tag(TAG).i("Transfer -> Progress: $value%")
                        lastLoggedProgress = value
                    } else {
                        Timber.tag(TAG).v("Transfer -> Progress: $value%")
                    }
                    // Percent is turned into a fraction, for example 45 becomes 0.45.
                    onUpgrade(OtaState.Upgrading(value.toDouble() / 100))
                }
                5 -> {
                    Timber.tag(TAG).i("Status -> Success: 升级完成")
                    onUpgrade(OtaState.UpdateCompleted)
                }
                6 -> {
                    Timber.tag(TAG).i("Status -> WaitFinish: 等待设备重启")
                    // The wait runs off the callback thread, and UpdateCompleted is sent after it
                    // even when the wait times out.
                    coroutineScope.launch(Dispatchers.IO) {
                        waitForDeviceReconnect()
                        onUpgrade(OtaState.UpdateCompleted)
                    }
                }
                7 -> {
                    val desc = when (value) {
                        1 -> "固件相同"
                        2 -> "Key不对应"
                        11 -> "CRC错误"
                        4097 -> "设备拒绝升级"
                        4099 -> "接收超时"
                        4100 -> "TWS已断开"
                        else -> "未知错误"
                    }
                    Timber.tag(TAG).e("Status -> Failed: code=$value, desc=$desc")
                    onUpgrade(OtaState.UpdateFail(desc))
                }
            }
        }

        override fun onReceiveVersion(version: Int) {
            // Each field is one nibble, so 0x1234 logs as 1.2.3.4.
            val major = version shr 12 and 0xf
            val minor = version shr 8 and 0xf
            val revision = version shr 4 and 0xf
            val build = version and 0xf
            Timber.tag(TAG).d("DeviceInfo -> Version: $major.$minor.$revision.$build")
        }

        override fun onReceiveTwsInfo(isTws: Boolean, isTwsConnected: Boolean) {
            Timber.tag(TAG).d("DeviceInfo -> TWS: isTws=$isTws, connected=$isTwsConnected")
        }

        override fun onReceiveChannel(isLeftChannel: Boolean) {
            Timber.tag(TAG).d("DeviceInfo -> Channel: ${if (isLeftChannel) "Left" else "Right"}")
        }
    }

    /** 蓝牙事件监听器 */
    private val bluetoothEventListener = object : BluetoothEventListener {
        override fun onBluetoothReady() {
            Timber.tag(TAG).i("Bluetooth -> Ready")
            // runBlocking holds this event thread until the suspending onConnected finishes, so
            // prepareToUpdate always runs after it.
            runBlocking { onConnected(_bluetoothDevice) }
            abOTa.prepareToUpdate()
        }

        override fun onReceive(data: ByteArray) {
            // Bytes from the device go to ABOta for parsing.
            abOTa.handleData(data)
        }

        override fun onSend(data: ByteArray) {
            // Each completed send asks ABOta to push the next packet.
            abOTa.nextRun()
        }
    }
    
    /**
     * 等待设备重启到系统蓝牙
     */
    private suspend fun waitForDeviceReconnect() {
        // Timing: a fixed 5 s wait, then a check every 500 ms for up to 20 s (40 checks). Once the
        // device is back, there is a further 3 s wait. The worst case is about 25 s, and a timeout
        // ends quietly with only a warning.
        val maxWaitTime = 20000L
        val systemBluetoothWaitTime = 3000L
        val checkInterval = 500L
        var elapsedTime = 0L
        
        Timber.tag(TAG).i("Reconnect -> WaitStart: maxWait=${maxWaitTime / 1000}s")
        delay(5000)
        
        while (elapsedTime < maxWaitTime) {
            delay(checkInterval)
            elapsedTime += checkInterval
            
            if (isDeviceConnectedToSystem()) {
                Timber.tag(TAG).i("Reconnect -> DeviceBack: wait=${systemBluetoothWaitTime / 1000}s")
                delay(systemBluetoothWaitTime)
                return
            }
        }
        
        Timber.tag(TAG).w("Reconnect -> Timeout: ${maxWaitTime / 1000}s")
    }
    
    /**
     * 检查设备是否已连接到系统蓝牙
     */
    private suspend fun isDeviceConnectedToSystem(): Boolean = try {
        // Prevents an exception if no device was ever found.
        if (!::_bluetoothDevice.isInitialized) {
            false
        } else {
            // The device counts as back only when it is bonded and it is again found among the
            // connected devices for its MAC.
            _bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED &&
                    getBluetoothDeviceOfConnectedByMac(_bluetoothDevice.address, context) != null
        }
    } catch (e: Exception) {
        Timber.tag(TAG).w(e, "Reconnect -> CheckFailed")
        // A failed check is treated as not connected, so polling goes on.
        false
    }

    override suspend fun reconnect() {
        Timber.tag(TAG).i("Reconnect -> Start")
        // Connects again to the address of the device found by the last successful connect.
        connect(_bluetoothDevice.address)
    }
}

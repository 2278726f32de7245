/*
 * Runs a firmware over-the-air upgrade of a classic Bluetooth device through the SDK's
 * BesOtaService and reports it to one caller callback as OtaState values. connect only records the
 * address and builds the SPP device and service configuration. startUpgrade then creates the
 * service on the main thread, sets the local firmware path and starts the transfer. This object is
 * registered as both the service listener and the transfer status listener, so SDK callbacks come
 * back here and are mapped to OtaState. disconnect stops the transfer and clears all connection
 * state, so connect must run again before the next upgrade.
 */
package com.prirolin.peats.ota

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.talvazo.bessdk.BesSdkConstants
import com.talvazo.bessdk.scan.BtHeleper
import com.talvazo.bessdk.service.BesOtaService
import com.talvazo.bessdk.service.base.BesServiceConfig
import com.talvazo.bessdk.service.base.BesServiceListener
import com.talvazo.sdk.device.HmDevice
import com.talvazo.sdk.ota.OTADfuInfo
import com.talvazo.sdk.ota.OTATask
import com.talvazo.sdk.ota.RemoteOTAConfig
import com.talvazo.sdk.utils.DeviceProtocol
import com.talvazo.sdk.utils.OTAStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * As a singleton, one instance holds the state for the whole app, so a second connect replaces the
 * first device's configuration.
 */
@Singleton
class BesOtaModel @Inject constructor(
    @ApplicationContext private val context: Context,
) : IOtaUpgrade, BesServiceListener, OTATask.StatusListener {

    /**
     * Set by startUpgrade and never cleared by disconnect, so SDK callbacks that arrive after a
     * disconnect still reach the last caller.
     */
    private var otaProgressCallback: ((OtaState) -> Unit)? = null
    /**
     * Stops a second BesOtaService from being built for the same configuration; connect and
     * disconnect reset it so a new configuration gets a fresh service.
     */
    private var isInitializedOnMainThread = false
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Stays null until initializeOnMainThread succeeds; callers use safe calls, so with a null
     * task the config and start steps do nothing.
     */
    private var otaTask: OTATask? = null
    private var serviceConfig: BesServiceConfig? = null
    private var hmDevice: HmDevice? = null
    private var bluetoothDevice: BluetoothDevice? = null

    private fun hasPhoneStatePermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Builds BesOtaService at most once per connection and always on the main thread: inline if
     * already there, otherwise posted. onComplete gets false when there is no configuration or the
     * constructor throws, and true otherwise, including on repeat calls after setup.
     */
    private fun initializeOnMainThread(onComplete: (Boolean) -> Unit) {
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        if (isMainThread) {
            try {
                serviceConfig?.let {
                    if (!isInitializedOnMainThread) {
                        Timber.tag(TAG).d("Init -> MainThread: phonePermission=${hasPhoneStatePermission()}")
                        otaTask = BesOtaService(it, this, context)
                        isInitializedOnMainThread = true
                        onComplete(true)
                    } else {
                        // serviceConfig is non-null inside this let, so this branch always reports
                        // true.
                        onComplete(serviceConfig != null)
                    }
                } ?: onComplete(false)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Init -> Failed")
                onComplete(false)
            }
        } else {
            // Here onComplete runs later on the main thread, so callers cannot rely on it having
            // run when this method returns.
            mainHandler.post {
                try {
                    serviceConfig?.let {
                        if (!isInitializedOnMainThread) {
                            Timber.tag(TAG).d("Init -> PostMainThread: phonePermission=${hasPhoneStatePermission()}")
                            otaTask = BesOtaService(it, this, context)
                            isInitializedOnMainThread = true
                            onComplete(true)
                        } else {
                            onComplete(serviceConfig != null)
                        }
                    } ?: onComplete(false)
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "Init -> PostMainThread Failed")
                    onComplete(false)
                }
            }
        }
    }

    /**
     * Needs connect to have run first, because it checks serviceConfig and hmDevice. Every failure
     * path reports UpdateFail through the callback on the main thread instead of throwing.
     */
    override fun startUpgrade(path: String, onUpgrade: (OtaState) -> Unit) {
        Timber.tag(TAG).i("StartUpgrade -> Init: path=$path")
        otaProgressCallback = onUpgrade
        // Resets the logging throttle so the first report logs at info: progress 0 minus -10 gives
        // 10, which meets the threshold.
        lastLoggedProgress = -10
        if (serviceConfig != null && hmDevice != null) {
            initializeOnMainThread { success ->
                if (success) {
                    // The transfer start is posted again, so it runs on the main thread after
                    // setup even when setup ran inline.
                    mainHandler.post {
                        try {
                            val config = RemoteOTAConfig()
                            config.localPath = path
                            otaTask?.otaConfig = config
                            // Idle is reported before the transfer starts; the SDK's
                            // STATUS_STARTED reports Idle again.
                            onUpgrade(OtaState.Idle)
                            val otaDfuInfo = OTADfuInfo("001", 0)
                            Timber.tag(TAG).i("StartUpgrade -> StartTransfer")
                            otaTask?.startDataTransfer(otaDfuInfo, this)
                        } catch (e: Exception) {
                            Timber.tag(TAG).e(e, "StartUpgrade -> ConfigFailed")
                            onUpgrade(OtaState.UpdateFail("OTA配置或启动失败: ${e.message}"))
                        }
                    }
                } else {
                    Timber.tag(TAG).e("StartUpgrade -> InitServiceFailed")
                    mainHandler.post { onUpgrade(OtaState.UpdateFail("初始化OTA服务失败")) }
                }
            }
        } else {
            Timber.tag(TAG).e("StartUpgrade -> Failed: 设备未连接或配置未初始化")
            mainHandler.post { onUpgrade(OtaState.UpdateFail("设备未连接或配置未初始化")) }
        }
    }

    /**
     * Opens no link itself. On the IO dispatcher it stores the MAC, resolves the BluetoothDevice
     * and builds the SPP configuration that initializeOnMainThread later hands to BesOtaService.
     * getRemoteDevice throws on a malformed address; that error and any other are logged and
     * rethrown.
     */
    override suspend fun connect(targetClassicAddress: String, onConnected: suspend (BluetoothDevice?) -> Unit) {
        withContext(Dispatchers.IO) {
            Timber.tag(TAG).i("Connect -> Start: address=$targetClassicAddress")
            try {
                hmDevice = HmDevice()
                hmDevice?.apply {
                    setDeviceMAC(targetClassicAddress)
                    setPreferredProtocol(DeviceProtocol.PROTOCOL_SPP)
                }
                bluetoothDevice = BtHeleper.getBluetoothAdapter(context).getRemoteDevice(targetClassicAddress)
                serviceConfig = BesServiceConfig().apply {
                    setDeviceProtocol(DeviceProtocol.PROTOCOL_SPP)
                    setServiceUUID(BesSdkConstants.BES_OTA_SERVICE_OTA_UUID)
                    setUseTotaV2(false)
                    setTotaConnect(false)
                    setUSER_FLAG(0x01)
                    setCurUser(0x03)
                    setDevice(hmDevice)
                }
                // Forces the next startUpgrade to build a new service against this new
                // configuration instead of reusing one tied to the old device.
                isInitializedOnMainThread = false
                Timber.tag(TAG).i("Connect -> Success: address=$targetClassicAddress")
                onConnected(bluetoothDevice)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Connect -> Failed: address=$targetClassicAddress")
                throw e
            }
        }
    }

    /**
     * Suspends until the cleanup posted to the main thread finishes. It returns the previous MAC,
     * or null if connect never ran. Clearing serviceConfig and hmDevice makes a later startUpgrade
     * fail until connect runs again.
     */
    override suspend fun disconnect(): String? = suspendCancellableCoroutine { continuation ->
        Timber.tag(TAG).i("Disconnect -> Start")
        mainHandler.post {
            try {
                otaTask?.stopDataTransfer()
                otaTask = null
                isInitializedOnMainThread = false
                val address = hmDevice?.deviceMAC
                hmDevice = null
                bluetoothDevice = null
                serviceConfig = null
                Timber.tag(TAG).i("Disconnect -> Complete: mac=$address")
                continuation.resume(address)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Disconnect -> Failed")
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Reuses the stored MAC to rebuild the configuration. It throws if disconnect has already
     * cleared hmDevice, because the address is then gone.
     */
    override suspend fun reconnect() {
        withContext(Dispatchers.IO) {
            Timber.tag(TAG).i("Reconnect -> Start")
            val address = hmDevice?.deviceMAC ?: throw IllegalStateException("没有可用的设备地址进行重连")
            connect(address) { }
        }
    }

    override fun onTotaConnectState(state: Boolean, hmDevice: HmDevice?) {
        Timber.tag(TAG).d("TotaConnect -> State: $state")
    }

    /**
     * Any service error ends the upgrade from the caller's view, and the raw code is passed on in
     * the message.
     */
    override fun onErrorMessage(msg: Int, hmDevice: HmDevice?) {
        Timber.tag(TAG).e("Service -> Error: code=$msg")
        mainHandler.post {
            otaProgressCallback?.invoke(OtaState.UpdateFail("错误码: $msg"))
        }
    }

    /**
     * Only msg 666 gets its own log line; every other value is logged above and ignored.
     */
    override fun onStateChangedMessage(msg: Int, msgStr: String?, hmDevice: HmDevice?) {
        Timber.tag(TAG).d("Service -> StateChanged: msg=$msg, str=$msgStr")
        when (msg) {
            666 -> Timber.tag(TAG).i("Service -> ConnectSuccess")
        }
    }

    /**
     * Unlike the other handlers this runs on the SDK's calling thread, not the main looper. Any
     * success code is treated as completion, so the caller may get UpdateCompleted here and again
     * from STATUS_SUCCEED.
     */
    override fun onSuccessMessage(msg: Int, hmDevice: HmDevice?) {
        Timber.tag(TAG).i("Service -> Success: msg=$msg")
        otaProgressCallback?.invoke(OtaState.UpdateCompleted)
    }

    /**
     * A null status is ignored. Each known status is mapped on the main thread; REBOOT and unknown
     * values are only logged.
     */
    override fun onOTAStatusChanged(newStatus: OTAStatus?, hmDevice: HmDevice?) {
        Timber.tag(TAG).d("Status -> Changed: $newStatus")
        newStatus?.let { status ->
            mainHandler.post {
                when (status) {
                    OTAStatus.STATUS_STARTED -> {
                        Timber.tag(TAG).i("Status -> Started")
                        otaProgressCallback?.invoke(OtaState.Idle)
                    }
                    // A canceled transfer is reported to the caller as a failure.
                    OTAStatus.STATUS_CANCELED -> {
                        Timber.tag(TAG).w("Status -> Canceled")
                        otaProgressCallback?.invoke(OtaState.UpdateFail("升级已取消"))
                    }
                    OTAStatus.STATUS_SUCCEED -> {
                        Timber.tag(TAG).i("Status -> Complete: $newStatus")
                        otaProgressCallback?.invoke(OtaState.UpdateCompleted)
                    }
                    OTAStatus.STATUS_FAILED -> {
                        Timber.tag(TAG).e("Status -> Failed")
                        otaProgressCallback?.invoke(OtaState.UpdateFail("升级失败"))
                    }
                    OTAStatus.STATUS_PAUSED -> {
                        Timber.tag(TAG).w("Status -> Paused")
                        otaProgressCallback?.invoke(OtaState.Idle)
                    }
                    OTAStatus.STATUS_UPDATING -> {
                        Timber.tag(TAG).i("Status -> Updating")
                        // Resets the reported progress to zero; onOTAProgressChanged then raises
                        // it as percentages arrive.
                        otaProgressCallback?.invoke(OtaState.Upgrading(0.0))
                    }
                    OTAStatus.STATUS_VERIFYING -> {
                        Timber.tag(TAG).i("Status -> Verifying")
                        // Verification has no progress of its own, so a fixed 95 percent stands in
                        // until the result arrives.
                        otaProgressCallback?.invoke(OtaState.Upgrading(0.95))
                    }
                    OTAStatus.STATUS_VERIFIED -> {
                        Timber.tag(TAG).i("Status -> Verified: applyNewFirmware")
                        // Reports no OtaState; completion reaches the caller later through
                        // STATUS_SUCCEED or onSuccessMessage.
                        otaTask?.applyNewFirmware(30)
                    }
                    OTAStatus.STATUS_REBOOT -> {
                        Timber.tag(TAG).i("Status -> Rebooting")
                    }
                    else -> {
                        Timber.tag(TAG).d("Status -> Unknown: $status")
                    }
                }
            }
        }
    }

    // Progress is logged at info level only every 10 percent and at 100, otherwise verbose
    private var lastLoggedProgress = -10
    /**
     * progress arrives as a percent and is passed on as a fraction, so 45.7 becomes 0.457. For
     * logging it is truncated: with lastLoggedProgress at 40, 49.9 gives 49 and a gap of 9, so it
     * logs at verbose; 50 gives a gap of 10, so it logs at info and becomes the new mark.
     */
    override fun onOTAProgressChanged(progress: Float, hmDevice: HmDevice?) {
        val progressInt = progress.toInt()
        if (progressInt - lastLoggedProgress >= 10 || progressInt == 100) {
            Timber.tag(TAG).i("Transfer -> Progress: $progressInt%")
            lastLoggedProgress = progressInt
        } else {
            Timber.tag(TAG).v("Transfer -> Progress: $progressInt%")
        }

        mainHandler.post {
            otaProgressCallback?.invoke(OtaState.Upgrading(progress.toDouble() / 100))
        }
    }

    companion object {
        /**
         * One log tag shared by every message here, so the whole upgrade can be filtered in one
         * place.
         */
        private const val TAG = "OTA:BES"
    }
}

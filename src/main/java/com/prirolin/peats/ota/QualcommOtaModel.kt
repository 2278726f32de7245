/*
 * Drives a firmware upgrade over the Qualcomm GAIA client: connect() sends a ConnectionRequest for
 * a classic Bluetooth address, startUpgrade() sends a StartUpgradeRequest for a local file, and
 * disconnect()/reconnect() manage the link. Results come back asynchronously through three
 * subscribers registered in init. Connection events update _state and _address, upgrade events
 * become OtaState values for the caller's callback, and device-info events are only logged. The
 * mutable fields (_state, _address, isUpgrade, isTransferComplete and the two callbacks) are
 * shared by these paths without locking. _state must reach CONNECTED, through the connect listener
 * or the connection subscriber, before startUpgrade() sends anything.
 */
package com.prirolin.peats.ota

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.Uri
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.Link
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.ConnectionSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.DeviceInformationSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UpgradeSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener
import com.qualcomm.qti.gaiaclient.core.requests.qtil.ConfirmUpgradeRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.ConnectionRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.DisconnectionRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.StartUpgradeRequest
import com.qualcomm.qti.gaiaclient.core.upgrade.data.ChunkSizeType
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeConfirmation
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeInfoType
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions
import com.qualcomm.qti.libraries.upgrade.data.EndType
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One instance per Hilt singleton component, so the prepare call and the three subscriptions in
 * init are made once for that component.
 */
@Singleton
class QualcommOtaModel @Inject constructor(
    @ApplicationContext private val context: Context
) : IOtaUpgrade {
    /**
     * Written by the connect listener, the connection subscriber and disconnect(); null until the
     * first of these runs. Only CONNECTED lets startUpgrade() proceed.
     */
    private var _state: ConnectionState? = null
    private var _binPath: String? = null
    private var _gaiaVersion: Int = 0
    /**
     * The device this class follows: connection events for any other address are dropped. It is
     * cleared on a failed connect and, outside an upgrade, on disconnection or a link error.
     */
    private var _address: String? = null
    /**
     * True from the start request until an END event or onError; while it is set, disconnections
     * and link errors leave _address in place.
     */
    private var isUpgrade: Boolean = false
    /**
     * Set at TRANSFER_COMPLETE so later progress events no longer reach _onUpgrade; reset by each
     * startUpgrade() and at END.
     */
    private var isTransferComplete: Boolean = false // 升级是否传输完毕
    /**
     * Used only to run the delayed connect callback.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private var _onConnected: suspend (BluetoothDevice?) -> Unit = {}
    private var _onUpgrade: (OtaState) -> Unit = {}
    /**
     * Starts at -10 so the first progress report, even 0%, passes the 10-point step check and is
     * logged at info level.
     */
    private var lastLoggedProgress = -10
    
    companion object {
        private const val TAG = "OTA:Qualcomm"
    }

    /**
     * Counterpart to the GaiaClientService.prepare call made in init.
     */
    fun release() {
        Timber.tag(TAG).i("Release -> GaiaClientService")
        GaiaClientService.release(context)
    }

    override fun startUpgrade(path: String, onUpgrade: (OtaState) -> Unit) {
        Timber.tag(TAG).i("StartUpgrade -> Init: path=$path, connected=${getOtaConnected()}")
        // The path and progress fields are reset before the link check, so even a call that is
        // turned away clears them.
        _binPath = path
        lastLoggedProgress = -10
        isTransferComplete = false
        // When not CONNECTED the call only logs and returns: the callback is not stored, so no
        // OtaState is reported and the caller has to call again later.
        if (getOtaConnected()) {
            _onUpgrade = onUpgrade

            // A null or blank _address skips the request without any log or callback, even when
            // _state is CONNECTED.
            _address?.takeIf { it.isNotBlank() }?.let {
                val file = File(path)
                val fileUri = Uri.fromFile(file)

                // Set before executing so that connection drops during the transfer do not clear
                // _address.
                isUpgrade = true
                val updateOptions = UpdateOptions.getDefaultOptions(fileUri, _gaiaVersion)
                // This listener only logs how the request itself ends; progress and the final
                // result arrive through mUpgradeSubscriber.
                val upgradeProgressListener =
                    buildUpgradeProgressListener(UpgradeErrorStatus.GAIA_INITIALISATION_ERROR)
                val request = StartUpgradeRequest(updateOptions, upgradeProgressListener)
                
                Timber.tag(TAG).i("StartUpgrade -> Execute")
                mRequestManager.execute(context, request)
            }
        } else {
            Timber.tag(TAG).w("StartUpgrade -> NotConnected: waiting...")
            return
        }
    }

    override suspend fun connect(
        targetClassicAddress: String,
        onConnected: suspend (bluetoothDevice: BluetoothDevice?) -> Unit
    ) {
        Timber.tag(TAG).i("Connect -> Start: address=$targetClassicAddress")
        // The callback is stored before the duplicate check, so a repeat call for the same address
        // replaces the callback that a pending connection will invoke.
        _onConnected = onConnected
        // The same non-blank address counts as already connected, whatever _state is.
        if (_address?.isNotBlank() == true && _address == targetClassicAddress) {
            Timber.tag(TAG).w("Connect -> AlreadyConnected: $targetClassicAddress")
            return
        }
        // Stored before the request so the connection subscriber accepts events for this address
        // while the link is coming up.
        _address = targetClassicAddress

        val requestListener: RequestListener<Void, Void, BluetoothStatus> = object : RequestListener<Void, Void, BluetoothStatus> {
            override fun onProgress(progress: Void?) {
                Timber.tag(TAG).d("Connect -> Connecting")
                _state = ConnectionState.CONNECTING
            }

            override fun onComplete(result: Void?) {
                Timber.tag(TAG).i("Connect -> Success: delay 3s before callback")
                _state = ConnectionState.CONNECTED
                coroutineScope.launch(Dispatchers.IO) {
                    // The callback runs on the IO scope 3000 ms after success and always receives
                    // a null device; nothing in connect() waits for it.
                    delay(3000)
                    Timber.tag(TAG).i("Connect -> CallbackStart")
                    _onConnected.invoke(null)
                }
            }

            override fun onError(error: BluetoothStatus?) {
                Timber.tag(TAG).e("Connect -> Failed: error=$error")
                _state = ConnectionState.DISCONNECTED
                // Forgetting the address means the next connect() with the same address is not
                // treated as already connected.
                _address = null
            }

        }
        // Executed through an empty anonymous subclass of ConnectionRequest.
        mRequestManager.execute(context, object : ConnectionRequest(targetClassicAddress, requestListener) {

        })
    }

    override suspend fun disconnect(): String? {
        Timber.tag(TAG).i("Disconnect -> Start: address=$_address")
        // Only a blank address throws; with a null address the disconnection request is still
        // sent.
        _address?.let { if (it.isBlank()) throw IllegalStateException("未连接设备") }
        _state = ConnectionState.DISCONNECTED
        GaiaClientService.getRequestManager().execute(
            context,
            DisconnectionRequest()
        )
        Timber.tag(TAG).i("Disconnect -> Complete")
        // Returns the address still held, because this method does not clear it; the connection
        // subscriber may clear it when the DISCONNECTED event arrives outside an upgrade.
        return _address
    }

    override suspend fun reconnect() {
        Timber.tag(TAG).i("Reconnect -> Start")
        // Throws NullPointerException when no address is held. Clearing _address first lets
        // connect() get past its already-connected check.
        val address = _address!!
        _address = null
        connect(address)
    }

    private fun onUpgradeProgress(progress: UpgradeProgress?) {
        // 传输完成后不再处理进度更新
        if (isTransferComplete) {
            Timber.tag(TAG).d("Transfer -> Ignored: transferComplete=true")
            return
        }
        // uploadProgress is a percentage: 37.8 truncates to 37 for the log check, while the
        // callback gets 0.378. A null progress counts as 0.
        val uploadProgress = (progress?.uploadProgress ?: 0.0).toInt()
        // Logs at info level when the value is 10 or more points past the last info log, or is
        // 100. For example, after 20, the values 21 to 29 are verbose and 30 is info.
        if (uploadProgress - lastLoggedProgress >= 10 || uploadProgress == 100) {
            Timber.tag(TAG).i("Transfer -> Progress: $uploadProgress%")
            lastLoggedProgress = uploadProgress
        } else {
            Timber.tag(TAG).v("Transfer -> Progress: $uploadProgress%")
        }
        _onUpgrade(OtaState.Upgrading((progress?.uploadProgress ?: 0.0) / 100))
    }

    private fun onUpgradeComplete() {
        Timber.tag(TAG).i("Upgrade -> Complete")
        _onUpgrade(OtaState.UpdateCompleted)
    }

    /**
     * Events whose address differs from _address are dropped; a null link matches only while
     * _address is null.
     */
    private val mConnectionSubscriber: ConnectionSubscriber = object : ConnectionSubscriber {
        override fun onConnectionStateChanged(link: Link?, state: ConnectionState?) {
            val address = link?.bluetoothAddress
            if (_address != address) {
                Timber.tag(TAG).v("Connection -> Ignored: address=$address (current=$_address)")
                return
            }
            Timber.tag(TAG).d("Connection -> StateChanged: state=$state, address=$address")
            _state = state
            // Outside an upgrade a disconnection forgets the address. During one, the address is
            // kept so later events for the same device still pass the filter above.
            if (!isUpgrade && state == ConnectionState.DISCONNECTED) {
                _address = null
            }
            return
        }

        override fun onConnectionError(link: Link?, reason: BluetoothStatus?) {
            val address = link?.bluetoothAddress
            // Unlike state changes, errors are also ignored while no non-blank address is held.
            if (null === _address || _address?.isBlank() == true || _address != address) {
                return
            }
            Timber.tag(TAG).e("Connection -> Error: address=$address, reason=$reason")
            // During an upgrade a link error changes neither _state nor _address.
            if (!isUpgrade) {
                _state = ConnectionState.DISCONNECTED
                _address = null
            }
        }
    }

    /**
     * Device information is only logged, through handReadData.
     */
    private val mDeviceInfoSubscriber: DeviceInformationSubscriber =
        object : DeviceInformationSubscriber {
            override fun onInfo(info: DeviceInfo, update: Any?) {
                Timber.tag(TAG).v("DeviceInfo -> $info: $update")
                handReadData(info, update)
            }

            override fun onError(info: DeviceInfo?, reason: Reason?) {
                Timber.tag(TAG).e("DeviceInfo -> Error: info=$info, reason=$reason")
            }
        }

    private val mUpgradeSubscriber: UpgradeSubscriber = object : UpgradeSubscriber {
        override fun onProgress(progress: UpgradeProgress?) {
            // CONFIRMATION events are answered automatically, END events finish the upgrade, and
            // every other type, including a null progress, is handled as transfer progress.
            when (progress?.type) {
                UpgradeInfoType.CONFIRMATION -> when (progress.confirmation) {
                    UpgradeConfirmation.COMMIT -> {
                        Timber.tag(TAG).d("Confirm -> COMMIT: auto-confirm")
                        gaiaUpgradeConfirm(progress.confirmation, ConfirmationOptions.CONFIRM)
                    }

                    UpgradeConfirmation.IN_PROGRESS -> {
                        Timber.tag(TAG).d("Confirm -> IN_PROGRESS: auto-confirm")
                        gaiaUpgradeConfirm(progress.confirmation, ConfirmationOptions.CONFIRM)
                    }

                    UpgradeConfirmation.TRANSFER_COMPLETE -> {
                        Timber.tag(TAG).i("Confirm -> TRANSFER_COMPLETE")
                        // Set before confirming so progress events arriving after this point are
                        // dropped. CONFIRM is chosen over INTERACTIVE_COMMIT when both are
                        // offered; when neither is offered, no answer is sent.
                        isTransferComplete = true
                        if (progress.options.contains(ConfirmationOptions.CONFIRM)) {
                            gaiaUpgradeConfirm(progress.confirmation, ConfirmationOptions.CONFIRM)
                        } else if (progress.options.contains(ConfirmationOptions.INTERACTIVE_COMMIT)) {
                            gaiaUpgradeConfirm(
                                progress.confirmation,
                                ConfirmationOptions.INTERACTIVE_COMMIT
                            )
                        }
                    }

                    UpgradeConfirmation.BATTERY_LOW_ON_DEVICE -> {
                        Timber.tag(TAG).w("Confirm -> BatteryLow")
                        // Answers with the first option the library offered rather than a fixed
                        // choice.
                        gaiaUpgradeConfirm(progress.confirmation, progress.options.get(0))
                    }

                    UpgradeConfirmation.WARNING_FILE_IS_DIFFERENT -> {
                        Timber.tag(TAG).w("Confirm -> DifferentFile: auto-confirm")
                        gaiaUpgradeConfirm(progress.confirmation, ConfirmationOptions.CONFIRM)
                    }

                    else -> Timber.tag(TAG).e("Confirm -> Unknown: ${progress.confirmation}")
                }

                UpgradeInfoType.END -> {
                    // Both flags are cleared for every end type, so later disconnections again
                    // clear _address.
                    isUpgrade = false
                    isTransferComplete = false
                    when (progress.endType) {
                        // COMPLETE and SILENT_COMMIT both count as success.
                        EndType.COMPLETE, EndType.SILENT_COMMIT -> {
                            Timber.tag(TAG).i("Upgrade -> Complete: endType=${progress.endType}")
                            onUpgradeComplete()
                        }

                        EndType.ABORTED -> {
                            Timber.tag(TAG).e("Upgrade -> Aborted")
                            _onUpgrade(OtaState.UpdateFail("升级被中止"))
                        }

                        EndType.UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID -> {
                            Timber.tag(TAG).e("Upgrade -> DifferentFile")
                            _onUpgrade(OtaState.UpdateFail("升级因文件不同被取消"))
                        }

                        else -> {
                            Timber.tag(TAG).w("Upgrade -> UnknownEnd: ${progress.endType}")
                            _onUpgrade(OtaState.UpdateFail("升级异常结束: ${progress.endType}"))
                        }
                    }
                }

                else -> {
                    onUpgradeProgress(progress)
                }
            }
        }

        // Sends the answer for one confirmation step. Its listener only logs, so a failed
        // confirmation never reaches _onUpgrade.
        private fun gaiaUpgradeConfirm(
            confirmAction: UpgradeConfirmation,
            options: ConfirmationOptions
        ) {
            Timber.tag(TAG).d("Confirm -> Execute: action=$confirmAction, option=$options")
            val requestListener: RequestListener<Void?, Void?, Void?> =
                object : RequestListener<Void?, Void?, Void?> {
                    override fun onProgress(progress: Void?) {
                    }

                    override fun onComplete(result: Void?) {
                        Timber.tag(TAG).d("Confirm -> Complete")
                    }

                    override fun onError(error: Void?) {
                        Timber.tag(TAG).e("Confirm -> Error")
                    }
                }

            val request = ConfirmUpgradeRequest(confirmAction, options, requestListener)
            mRequestManager.execute(context, request)
        }

        override fun onError(error: UpgradeFail?) {
            Timber.tag(TAG).e("Upgrade -> Error: $error")
            // The upgrade flag is cleared and a failure state is passed to the onUpgrade callback
            // once: an END event that follows reports nothing more.
            isUpgrade = false
            _onUpgrade(OtaState.UpdateFail("升级失败: $error"))
            _onUpgrade = {}
        }

        // Chunk size changes are only logged.
        override fun onChunkSize(type: ChunkSizeType?, size: Int) {
            Timber.tag(TAG).d("ChunkSize -> type=$type, size=$size")
        }
    }

    fun handReadData(deviceInfo: DeviceInfo, update: Any?) {
        Timber.tag(TAG).v("HandReadData -> $deviceInfo: $update")
    }

    /**
     * errorStatus appears only in the error log line, because the error value the request reports
     * is Void.
     */
    private fun buildUpgradeProgressListener(errorStatus: UpgradeErrorStatus): RequestListener<Void?, Void?, Void?> {
        return object : RequestListener<Void?, Void?, Void?> {
            override fun onProgress(progress: Void?) {
            }

            override fun onComplete(result: Void?) {
                Timber.tag(TAG).d("UpgradeRequest -> Complete")
            }

            override fun onError(error: Void?) {
                Timber.tag(TAG).e("UpgradeRequest -> Error: status=$errorStatus")
            }
        }
    }

    /**
     * Resolved on first use, which happens in methods called after construction, so after init has
     * run GaiaClientService.prepare.
     */
    private val mRequestManager: RequestManager by lazy {
        GaiaClientService.getRequestManager()
    }

    /**
     * CONNECTING and a null state both count as not connected.
     */
    private fun getOtaConnected(): Boolean {
        return _state == ConnectionState.CONNECTED
    }

    // Runs after the subscribers above are created
    init {
        Timber.tag(TAG).d("Init -> GaiaClientService")
        // prepare runs before getPublicationManager() is called and before any use of
        // mRequestManager.
        GaiaClientService.prepare(context)
        GaiaClientService.getPublicationManager().apply {
            subscribe(mConnectionSubscriber)
            subscribe(mDeviceInfoSubscriber)
            subscribe(mUpgradeSubscriber)
        }
    }
}

/*
 * Runs the firmware upgrade as a chain of stages written to one StateFlow. checkUpdate runs from
 * init and again on some retries. The user starts startDownload, a completed download starts
 * startTransfer, and the transfer's completion callback launches verifyUpdate through
 * TransferVerifyTask. Flow results are handled by separate collector and handler classes that are
 * given this view model, which is why some members are internal. The device is marked as upgrading
 * from the start of a download until verification fails, reconnection ends, or a download or
 * transfer error is handled.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.FirmwareRepository
import com.prirolin.peats.v2.core.data.util.NetworkMonitor
import com.prirolin.peats.v2.core.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Firmware upgrade: check the server for the connected device's firmware, download it, transfer
 * it to the earbuds through FirmwareRepository, verify, and wait for the device to come back.
 */
@HiltViewModel
class OtaUpgradeViewModel @Inject constructor(
    private val btRepository: BluetoothRepository,
    internal val deviceRepository: DeviceRepository,
    private val ioDispatcher: CoroutineDispatcher,
    internal val otaRepository: FirmwareRepository,
    private val networkMonitor: NetworkMonitor,
) : ViewModel() {

    /**
     * The first value is CheckingUpdate, so the screen shows a progress bar before init's
     * coroutine has run.
     */
    internal val _uiState = MutableStateFlow<OtaUpdateUiState>(OtaUpdateUiState.CheckingUpdate())
    val uiState: StateFlow<OtaUpdateUiState> = _uiState.asStateFlow()

    /**
     * This class only reads it, in startDownload. Being internal, it can be set by other classes
     * of the module.
     */
    internal var newFirmwareUrl: String = ""
    /**
     * Both progress fields are reset to "now" and 0 at the start of every download and every
     * transfer.
     */
    internal var lastProgressTime: Long = 0L
    internal var lastProgressValue: Int = 0

    /**
     * The jobs are kept so that starting a stage again cancels its previous run first.
     */
    private var downloadJob: Job? = null
    private var transferJob: Job? = null

    init {
        checkUpdate()
    }

    fun checkUpdate() {
        viewModelScope.launch {
            _uiState.value = OtaUpdateUiState.CheckingUpdate()
            // first() takes a single snapshot of the connected device instead of following later
            // changes.
            val device = deviceRepository.getConnectedDevice().first()
            val firmwareCode = device?.code
            val firmwareVersion = device?.version
            // A missing device, code or version all count as a connection error, and that error
            // allows a retry.
            if (device == null || firmwareCode == null || firmwareVersion == null) {
                _uiState.value = OtaUpdateUiState.Error(
                    OtaUpdateUiState.ErrorType.DEVICE_CONNECTION, true, "Device not connected"
                )
                return@launch
            }
            // Only the current online value is checked. Being offline stops the check before any
            // request is made.
            if (!networkMonitor.isOnline.first()) {
                _uiState.value = OtaUpdateUiState.Error(
                    OtaUpdateUiState.ErrorType.SERVER_FETCH, true, "No network"
                )
                return@launch
            }
            // The map turns a null answer into an IllegalArgumentException with the message "No
            // firmware found", so no null reaches the collector. flowOn moves checkVersion and the
            // map onto ioDispatcher, while collection stays in viewModelScope.
            otaRepository.checkVersion(firmwareCode, firmwareVersion, device.name, device.address)
                .map { requireNotNull(it) { "No firmware found" } }
                .flowOn(ioDispatcher)
                .asResult()
                .collect(OtaFirmwareCheckCollector(this@OtaUpgradeViewModel, firmwareVersion, firmwareCode))
        }
    }

    fun startDownload() {
        // Cancelling the previous job means at most one download coroutine started here runs at a
        // time.
        downloadJob?.cancel()
        lastProgressTime = System.currentTimeMillis()
        lastProgressValue = 0
        _uiState.value = OtaUpdateUiState.Downloading(0, "", "")
        downloadJob = viewModelScope.launch {
            // The device is marked as upgrading before any bytes are downloaded.
            deviceRepository.setCurrentDeviceOtaUpgrading(true)
            // The repository's callback sets this to true. Only a download that reported
            // completion goes on to the transfer.
            var downloaded = false
            // catch sits after flowOn, so it receives errors thrown upstream on ioDispatcher and
            // passes them to DownloadErrorHandler.
            otaRepository.downloadFirmware(newFirmwareUrl) { downloaded = true }
                .flowOn(ioDispatcher)
                .catch { DownloadErrorHandler(this@OtaUpgradeViewModel)(this, it) }
                .collect(DownloadProgressCollector(this@OtaUpgradeViewModel))
            // Started once the last progress has been shown, so it is not overwritten by it.
            if (downloaded) startTransfer()
        }
    }

    fun startTransfer() {
        transferJob?.cancel()
        // One timestamp seeds both lastProgressTime and the LongRef given to the collector, so
        // they start from the same moment.
        val now = System.currentTimeMillis()
        lastProgressTime = now
        lastProgressValue = 0
        _uiState.value = OtaUpdateUiState.Transferring(0, "")
        transferJob = viewModelScope.launch {
            // Verification is launched in viewModelScope rather than in transferJob, so cancelling
            // transferJob does not cancel a verification that has already started. onCompletion
            // comes before flowOn, so it runs on ioDispatcher and sees both normal ends and
            // errors. The Ref holders give the collector mutable values that persist across
            // emissions: the start time, an empty string, zeros and an empty list of doubles.
            otaRepository.transferFirmware { viewModelScope.launch { TransferVerifyTask(this@OtaUpgradeViewModel)() } }
                .onCompletion { TransferFlowErrorLogger()(this, it) }
                .flowOn(ioDispatcher)
                .catch { TransferErrorHandler(this@OtaUpgradeViewModel)(this, it) }
                .collect(
                    TransferProgressCollector(
                        this@OtaUpgradeViewModel,
                        Ref.LongRef().apply { element = now },
                        Ref.ObjectRef<String>().apply { element = "" },
                        Ref.LongRef(),
                        Ref.ObjectRef<MutableList<Double>>().apply { element = mutableListOf() },
                        Ref.IntRef(),
                    )
                )
        }
    }

    /** Retries the stage that failed. */
    fun retry() {
        // A state that is not an Error gives null, and like every error type other than download
        // or transfer, it falls to checkUpdate.
        when ((_uiState.value as? OtaUpdateUiState.Error)?.errorType) {
            OtaUpdateUiState.ErrorType.DOWNLOAD_FAILED -> startDownload()
            OtaUpdateUiState.ErrorType.TRANSFER_FAILED -> startTransfer()
            else -> checkUpdate()
        }
    }

    /**
     * The upgrading mark is cleared on every exit: after a failed checksum, and after the
     * reconnection wait whatever its result.
     */
    internal suspend fun verifyUpdate() {
        _uiState.value = OtaUpdateUiState.Verifying()
        if (!otaRepository.verifyChecksum()) {
            _uiState.value = OtaUpdateUiState.Error(
                OtaUpdateUiState.ErrorType.VERIFICATION_FAILED, true, "Firmware validation failed"
            )
            deviceRepository.setCurrentDeviceOtaUpgrading(false)
            return
        }
        _uiState.value = OtaUpdateUiState.Rebooting(isReconnecting = true)
        // This suspends until the repository reports whether the device came back.
        val reconnected = otaRepository.awaitReconnection()
        deviceRepository.setCurrentDeviceOtaUpgrading(false)
        _uiState.value = if (reconnected) {
            OtaUpdateUiState.Complete
        } else {
            OtaUpdateUiState.Error(OtaUpdateUiState.ErrorType.RECONNECTION_FAILED, true, "Reconnection failed")
        }
    }

    internal fun handleDownloadError(e: Throwable) {
        _uiState.value = OtaUpdateUiState.Error(
            OtaUpdateUiState.ErrorType.DOWNLOAD_FAILED, true, e.message ?: "Download failed"
        )
        // The flag is cleared in its own viewModelScope coroutine, so cancelling downloadJob on
        // the next line does not stop it.
        viewModelScope.launch { deviceRepository.setCurrentDeviceOtaUpgrading(false) }
        downloadJob?.cancel()
    }

    internal fun handleTransferError(e: Throwable) {
        _uiState.value = OtaUpdateUiState.Error(
            OtaUpdateUiState.ErrorType.TRANSFER_FAILED, true, e.message ?: "Transfer failed"
        )
        // As with downloads, the flag is cleared outside transferJob, so cancelling transferJob
        // does not stop it.
        viewModelScope.launch { deviceRepository.setCurrentDeviceOtaUpgrading(false) }
        transferJob?.cancel()
    }

    /**
     * Uses binary units with one decimal. For example, 512 gives "512 B", 1536 gives "1.5 KB", and
     * 5 242 880 gives "5.0 MB". String.format uses the default locale, so the decimal separator
     * can be a comma.
     */
    internal fun formatFileSize(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format("%.1f KB", bytes / 1024.0)
        else -> String.format("%.1f MB", bytes / (1024.0 * 1024.0))
    }

    /**
     * Uses the same thresholds as formatFileSize, but bytes per second have no decimals. For
     * example, 512.0 gives "512 B/s" and 2048.0 gives "2.0 KB/s".
     */
    internal fun formatSpeed(bytesPerSecond: Double): String = when {
        bytesPerSecond < 1024 -> String.format("%.0f B/s", bytesPerSecond)
        bytesPerSecond < 1024 * 1024 -> String.format("%.1f KB/s", bytesPerSecond / 1024)
        else -> String.format("%.1f MB/s", bytesPerSecond / (1024 * 1024))
    }

    override fun onCleared() {
        Timber.tag("OTA:ViewModel").d("onCleared")
        // viewModelScope is cancelled by the framework anyway; this call also tells the repository
        // to cancel the upgrade.
        otaRepository.cancelOtaUpgrade()
        super.onCleared()
    }
}

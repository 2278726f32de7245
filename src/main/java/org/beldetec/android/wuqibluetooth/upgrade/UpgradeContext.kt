/*
 * Drives one firmware upgrade. start installs the first state, gives it this context and starts a
 * background check that resends unanswered frames. States call back here to build request frames
 * and parse replies, all through one UpgradeFileMapper built from the file path, and to drop or
 * restore the link through the registered listener. cancel stops the state, the check thread and
 * the mapper together.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import android.os.Message
import org.beldetec.android.wuqibluetooth.communication.CommunicationMode
import org.beldetec.android.wuqibluetooth.upgrade.mapper.UpgradeFileMapper
import org.beldetec.android.wuqibluetooth.utils.WQLog

/**
 * Runs one upgrade of the file at filePath through modeHandle: holds the current state, the UI
 * listener and the link callbacks, and forwards every frame build and reply parse to
 * UpgradeFileMapper.
 */
class UpgradeContext(
    var modeHandle: HandleUpgrade,
    filePath: String
) {

    private val TAG = "UpgradeContext"

    /**
     * resume and cancel act on whichever state is set, and they do nothing while it is still null
     * before start.
     */
    var otaState: UpgradeOTAState? = null
    var updateUI: UpdateUIListener? = null
    /**
     * When this is unset, disconnectBluetooth still stops the check thread but leaves the link
     * alone.
     */
    var bluetoothOperationListen: BluetoothOperationListen? = null

    // true while the link is dropped on purpose to switch earbuds
    var upgradeFlow = false

    private var reSendCheckThread: ReSendCheckThread? = null
    /**
     * Built once from the path given, so one context upgrades one file.
     */
    private val upgradeFileMapper = UpgradeFileMapper(filePath)

    companion object {
        // 0 frames the WuQi way, 1 the XiaoMi way
        var upgradeType = 0
    }

    interface BluetoothOperationListen {
        fun disconnectBluetooth()
        fun reConnectBluetooth()
    }

    /**
     * Starts at the device-information query, then starts the resend check.
     */
    fun start() {
        otaState = AttachDeviceInformationState()
        otaState!!.init(this)
        // The check thread takes the resend listener of the state set just above, so startThread
        // throws if otaState is still null.
        startThread()
    }

    fun resume() {
        otaState?.resume()
    }

    fun cancel() {
        otaState?.cancel()
        // The thread is interrupted and ends at its next loop check or sleep.
        stopThread()
        upgradeFileMapper.cancel()
    }

    fun startThread() {
        WQLog.writeLogI(TAG, "开始重发检测线程")
        // Each call makes a new thread without interrupting one already running.
        reSendCheckThread = ReSendCheckThread(otaState!!.reSendListen)
        reSendCheckThread?.start()
    }

    private fun stopThread() {
        reSendCheckThread?.interrupt()
        reSendCheckThread = null
    }

    /**
     * The resend check stops with the link, and ChangeDeviceState starts it again once reconnected.
     */
    fun disconnectBluetooth() {
        bluetoothOperationListen?.disconnectBluetooth()
        stopThread()
    }

    fun reConnectBluetooth() {
        bluetoothOperationListen?.reConnectBluetooth()
    }

    fun attachDeviceInformation() = upgradeFileMapper.inquireAndAnalyze.attachDeviceInformation()
    fun attachDeviceUpdateFileInfoOffset() = upgradeFileMapper.inquireAndAnalyze.attachDeviceUpdateFileInfoOffset()
    fun attachDeviceIfCanUpdate() = upgradeFileMapper.attachDeviceIfCanUpdate()
    fun attachEnterUpdateMode() = upgradeFileMapper.inquireAndAnalyze.attachEnterUpdateMode()
    fun attachFirstSendFirmwareUpdateBlock() = upgradeFileMapper.attachFirstSendFirmwareUpdateBlock()
    /**
     * The mapper's frames are copied into a new mutable list the caller may change.
     */
    fun attachFirstSendFirmwareUpdateBlockSync(needSplitData: Boolean = false): MutableList<ByteArray> =
        upgradeFileMapper.attachFirstSendFirmwareUpdateBlockSync(needSplitData).toMutableList()
    fun attachSendFirmwareUpdateBlock() = upgradeFileMapper.attachSendFirmwareUpdateBlock()
    /**
     * The frames come back as a mutable copy, paired with the mapper's Long unchanged.
     */
    fun attachSendFirmwareUpdateBlockSync(needSplitData: Boolean = false): Pair<MutableList<ByteArray>, Long> =
        upgradeFileMapper.attachSendFirmwareUpdateBlockSync(needSplitData).let { Pair(it.first.toMutableList(), it.second) }
    fun attachDeviceRefreshFirmwareStatus() = upgradeFileMapper.inquireAndAnalyze.attachDeviceRefreshFirmwareStatus()
    fun attachDeviceSyncFirmwareStatus() = upgradeFileMapper.inquireAndAnalyze.attachDeviceSyncFirmwareStatus()
    /**
     * Without an argument, the one-byte array 0x00 is passed on.
     */
    fun attachSetDeviceReboot(reset: ByteArray = byteArrayOf(0x00)) = upgradeFileMapper.inquireAndAnalyze.attachSetDeviceReboot(reset)
    fun attachChangeDevice() = upgradeFileMapper.inquireAndAnalyze.attachChangeDevice()

    /**
     * Each reply parser forwards the raw bytes to the mapper and returns its result as is.
     */
    fun tranDeviceInformationResponse(response: ByteArray) = upgradeFileMapper.tranDeviceInformationResponse(response)
    fun tranDeviceUpdateFileInfoOffsetResponse(response: ByteArray) = upgradeFileMapper.tranDeviceUpdateFileInfoOffsetResponse(response)
    fun tranDeviceIfCanUpdateResponse(response: ByteArray) = upgradeFileMapper.tranDeviceIfCanUpdateResponse(response)
    fun tranDeviceEnterUpdateModeResponse(response: ByteArray) = upgradeFileMapper.tranDeviceEnterUpdateModeResponse(response)
    fun tranSendFirmwareUpdateBlockResponse(response: ByteArray) = upgradeFileMapper.tranSendFirmwareUpdateBlockResponse(response)
    fun tranDeviceSyncFirmwareStatusResponse(response: ByteArray) = upgradeFileMapper.tranDeviceSyncFirmwareStatusResponse(response)
    fun tranDeviceRefreshFirmwareStatusResponse(response: ByteArray) = upgradeFileMapper.tranDeviceRefreshFirmwareStatusResponse(response)
    fun tranDeviceSetDeviceRebootResponse(response: ByteArray) = upgradeFileMapper.tranDeviceSetDeviceRebootResponse(response)
    fun tranDeviceChangeDeviceResponse(response: ByteArray) = upgradeFileMapper.tranDeviceChangeDeviceResponse(response)

    fun handleUpdateProgress() = upgradeFileMapper.handleUpdateProgress()
    fun clearUpdateProgress() = upgradeFileMapper.clearUpdateProgress()
    fun resetAffiliate() = upgradeFileMapper.resetAffiliate()

    /**
     * Framing in either style, and the matching unframing, come from the mapper's protocol helper.
     */
    fun packagingHeaderAndFooterByWuQi(data: ByteArray) = upgradeFileMapper.inquireAndAnalyze.packagingHeaderAndFooterByWuQi(data)
    fun packagingHeaderAndFooterByXiaoMi(data: ByteArray) = upgradeFileMapper.inquireAndAnalyze.packagingHeaderAndFooterByXiaoMi(data)
    fun deblockingHeaderAndFooterByWuQi(response: ByteArray) = upgradeFileMapper.inquireAndAnalyze.deblockingHeaderAndFooterByWuQi(response)
    fun deblockingHeaderAndFooterByXiaoMi(response: ByteArray) = upgradeFileMapper.inquireAndAnalyze.deblockingHeaderAndFooterByXiaoMi(response)

    /**
     * Once a second counts how long each sent frame waits for its reply; after 10 seconds it is
     * sent again (a split group through the send-result handler, what 3), and from the third
     * resend of one frame on the upgrade is given up.
     */
    private class ReSendCheckThread(private val reSendListen: UpgradeOTAState.ReSendListen) : Thread() {
        // The check uses greater-than, so a frame is resent on its 11th one-second tick.
        private val maxCount = 10
        private val maxRetry = 3
        // Counts resends per frame key, and is cleared only when no sent frames are pending.
        private val retryCounts: MutableMap<Byte, Long> = hashMapOf()

        init {
            // Each new thread starts every frame's tick count at zero.
            OTAProtocolInquireAndAnalyze.opCodeSnCountHashMap.clear()
        }

        override fun run() {
            val sent = OTAProtocolInquireAndAnalyze.sentDataFramesHashMap
            val counts = OTAProtocolInquireAndAnalyze.opCodeSnCountHashMap
            try {
                while (!isInterrupted) {
                    if (sent.isNotEmpty()) {
                        // Every pending frame gains one tick per pass.
                        for (key in sent.keys) {
                            counts[key] = (counts[key] ?: 0L) + 1L
                        }
                        // A key whose frame has left the sent map is skipped, because its data is
                        // null.
                        for ((key, value) in counts) {
                            val data = sent[key]
                            if (value > maxCount && data != null) {
                                // A frame that belongs to a split group triggers a resend of the
                                // whole group through the handler instead of a resend of this
                                // frame alone.
                                if (OTAProtocolInquireAndAnalyze.sendDataWholeFramesHashMap[key] != null) {
                                    val msg = Message.obtain()
                                    msg.what = CommunicationMode.MSG_RESEND_WHOLE
                                    CommunicationMode.handler?.sendMessage(msg)
                                } else {
                                    reSendListen.reSend(key, data)
                                }
                                val retried = retryCounts[key] ?: 0L
                                // The resend goes out before this check. With retried at 0, 1 and
                                // 2 the frame is only resent, and on the fourth resend, with 3
                                // already recorded, the upgrade is also cancelled.
                                if (retried >= maxRetry) {
                                    reSendListen.cancel()
                                }
                                retryCounts[key] = retried + 1
                                // The wait starts again after each resend.
                                counts[key] = 0
                            }
                        }
                    } else {
                        // With nothing pending, the next frame starts with fresh ticks and no
                        // retries.
                        counts.clear()
                        retryCounts.clear()
                    }
                    // An interrupt during this sleep throws and ends the thread through the empty
                    // catch.
                    sleep(1000)
                }
            } catch (e: InterruptedException) {
            }
        }
    }
}

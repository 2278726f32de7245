/*
 * Manager that owns the current upgrade state, a ResendMonitorThread and a FirmwareUpdater built
 * from the mapper path, and hands the updater's packet builders and reply parsers to the states.
 * prepareAndStart chooses the starting state from the companion status, lets that state enter with
 * this manager, then starts a monitor thread built from the state's connectionListener. restart
 * runs release and then the same sequence. Every builder and parser needs the updater, which is
 * created only for a non-null, non-blank path; without it, such calls throw
 * UninitializedPropertyAccessException.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.ota.protected_.FirmwareUpdater

class UpgradeManager(
    var modeHandle: BaseUpgradeHandler,
    private val mapperPath: String?
) {

    /**
     * Created by initThread and cleared by stopThread, so each start gets a fresh thread.
     */
    var thread: ResendMonitorThread? = null
    /**
     * While true, release does nothing.
     */
    var stopped = false
    var currentState: UpgradeState? = null
    var listener: UpgradeCallback? = null
    var statusListener: CommandListener? = null
    private val tag = "package"
    private lateinit var upgradeFileMapper: FirmwareUpdater

    init {
        if (mapperPath != null && mapperPath != null) {
            if (!mapperPath.isBlank()) {
                Log.d("WQOTA", "生成的Mapper的路径 $mapperPath")
                upgradeFileMapper = FirmwareUpdater(mapperPath)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance; initModeState reads it to choose the starting state.
         */
        var status = 0
    }

    fun getPacketsWithSize(notConsiderCommand: Boolean = false): Pair<List<ByteArray>, Long> {
        return upgradeFileMapper.buildPacketsWithCount(notConsiderCommand)
    }

    fun getPackets(notConsiderCommand: Boolean = false): List<ByteArray> {
        return upgradeFileMapper.buildPackets(notConsiderCommand)
    }

    // 参数不参与构建下一个数据包
    fun getPacketWithTime(notConsiderCommand: Boolean = false): Pair<ByteArray?, Long> {
        return upgradeFileMapper.buildNextPacket()
    }

    fun getStartBytes(): ByteArray {
        return upgradeFileMapper.protocol.buildEmptyCommand()
    }

    fun getInitBytes(): ByteArray {
        return upgradeFileMapper.protocol.buildStatusCommand()
    }

    fun getVerifyBytes(): ByteArray {
        return upgradeFileMapper.buildStartPacket()
    }

    fun getEndBytes(): ByteArray {
        return upgradeFileMapper.protocol.buildEndCommandFrame()
    }

    /**
     * Builds the same mode command as getData.
     */
    fun getStopBytes(): ByteArray {
        return upgradeFileMapper.protocol.buildModeCommand()
    }

    fun getCommandBytes(): ByteArray {
        return upgradeFileMapper.protocol.buildStartCommand()
    }



    fun getFileData(): ByteArray {
        return upgradeFileMapper.buildChecksumPacket()
    }

    fun getPacketCount(): Int {
        return upgradeFileMapper.getProgressPercent()
    }

    fun getPacketBytes(): ByteArray {
        return upgradeFileMapper.protocol.buildRequestCommand()
    }

    fun getData(): ByteArray {
        return upgradeFileMapper.protocol.buildModeCommand()
    }

    fun getFirmwareBytes(): ByteArray {
        return upgradeFileMapper.protocol.buildMultiPacketCommand()
    }

    fun parseStatusResponse(response: ByteArray): Array<Any?>? {
        return upgradeFileMapper.parseFileInfo(response)
    }

    fun parseEndResponse(response: ByteArray): ByteArray {
        return upgradeFileMapper.protocol.unwrapFrame(response)
    }

    fun decodeResponse(response: ByteArray): ByteArray {
        return upgradeFileMapper.protocol.stripFrame(response)
    }

    fun wrapData(data: ByteArray): ByteArray {
        return upgradeFileMapper.protocol.wrapIfNeeded(data)
    }

    fun encodeData(data: ByteArray): ByteArray {
        return upgradeFileMapper.protocol.addBomPrefix(data)
    }

    fun parseInitResponse(response: ByteArray): Array<Any?>? {
        return upgradeFileMapper.parseDeviceInfo(response)
    }

    fun parseStopResponse(response: ByteArray): Array<Any?>? {
        return upgradeFileMapper.parseSecondaryCode(response)
    }

    fun verifyResponse(response: ByteArray): Boolean {
        return upgradeFileMapper.isHeadsetSwitchOk(response)
    }

    fun parseAckResponse(response: ByteArray): Array<Any?>? {
        return upgradeFileMapper.parseTransferAck(response)
    }

    fun parseCheckResponse(response: ByteArray): Array<Any?>? {
        return upgradeFileMapper.parseCommandMessage(response)
    }

    fun parseDataResponse(response: ByteArray): Array<Any?>? {
        return upgradeFileMapper.parseUpgradeMessage(response)
    }

    fun parseFileResponse(response: ByteArray): Array<Any?>? {
        return upgradeFileMapper.parseUpgradeResult(response)
    }

    fun parseUpgradeResponse(response: ByteArray): Array<Any?>? {
        return upgradeFileMapper.parseTypeCode(response)
    }


    fun stop() {
        if (statusListener != null) statusListener?.onFailure()
        stopThread()
    }

    fun start() {
        Log.i(tag, " 开始线程")
        // A new thread is built on each call, so a start after stop never reuses an interrupted
        // thread.
        initThread()
        thread?.start()
    }

    private fun stopThread() {
        Log.i(tag, " 停止线程")
        // interrupt only signals the thread; the reference is dropped at once without waiting for
        // the thread to finish.
        thread?.interrupt()
        thread = null
    }

    /**
     * Status 0 or 1 starts at FirmwareInfoState, and 0 also sets upgradeStatus to 1; any other
     * value leaves the previous currentState in place.
     */
    private fun initModeState() {
        when (status) {
            0 -> {
                currentState = FirmwareInfoState()
                UpgradeState.statistics.upgradeStatus = 1
            }

            1 -> currentState = FirmwareInfoState()
        }
    }

    private fun initThread() {
        Log.e(tag, " 初始化 initThread")
        // Requires currentState to be set, otherwise the !! throws NullPointerException;
        // prepareAndStart sets it first when status is 0 or 1.
        thread = ResendMonitorThread(currentState!!.connectionListener)
        Log.e(tag, "reSendCheckThread  $thread")
    }

    fun prepareAndStart() {
        initModeState()
        // The state enters before the thread is created from its connectionListener.
        currentState?.enter(this)
        start()
    }



    fun getProgress(): Int {
        // Reads the first two bytes of the protocol's extraData as an unsigned 16-bit value.
        return ByteUtils.readUint16At(
            upgradeFileMapper.protocol.extraData,
            0,
            false
        )
    }

    fun closeCurrentState() {
        currentState?.markRunning()
    }

    fun cancelUpgrade() {
        currentState?.markFinished()
    }

    fun closeMapper() {
        upgradeFileMapper?.resetProgress()
    }

    fun resetData() {
        upgradeFileMapper?.clearProtocolState()
    }

    fun reportProgress() {
        statusListener?.onSuccess()
    }

    fun release() {
        // When not stopped, the state is reset and the thread stopped before the updater is reset.
        if (!stopped) {
            currentState?.reset()
            stopThread()
            // The mapper exists only when the path was non-null and non-blank.
            if (!mapperPath.isNullOrBlank()) upgradeFileMapper.reset()
        }
    }

    fun restart() {
        // release tears down the state, the thread and the updater's data, then prepareAndStart
        // builds a fresh state and thread; the updater itself is reset, not rebuilt.
        release()
        prepareAndStart()
    }
}

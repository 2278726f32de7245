/*
 * Builds outgoing firmware-upgrade frames from a firmware file and turns device responses into
 * small result arrays, using one shared FirmwareUpgradeProtocol instance. Each parse method hands
 * the response to the protocol, which keeps the decoded fields, and returns null unless the
 * protocol reports code 300. The build methods then read those stored fields back, for example
 * fileId, versionCode, fileInfo and dataBlock, to pick a slice of the file and wrap it in a frame.
 * So the matching parse call must come before each build call. totalBytes is set when the start
 * packet is built and is read later for progress, while blockSize lives in the companion and is
 * shared by every instance.
 */
package com.renmeza.qcylibrary.ota.protected_

import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import org.beldetec.android.wuqibluetooth.utils.CommonFuns
import org.beldetec.android.wuqibluetooth.utils.ReadFromFileUtil
import com.renmeza.qcylibrary.wq.upgrade.FirmwareUpgradeProtocol

/**
 * 内部使用类 - 不对外暴露
 */
internal class FirmwareUpdater(
    private var filePath: String
) {
    /**
     * Set to the file length by buildStartPacket and used as the divisor in getProgressPercent, so
     * buildStartPacket must run before progress is read.
     */
    private var totalBytes: Long = 0
    /**
     * Overwritten with the device-reported offset on every getProgressPercent call and zeroed by
     * resetProgress.
     */
    private var transferredBytes: Long = 0

    /**
     * 构建分包发送包
     */
    private fun buildUpdatePacket(
        fileId: ByteArray?,
        versionCode: ByteArray?,
        flag: Byte?,
        isBcs: Boolean = false
    ): ByteArray {
        // The two id arrays are decoded into numbers that pick which slice of the file the reader
        // returns.
        val fileIdInt = ByteUtils.readUint32At(fileId, 0, false)
        val versionCodeInt = ByteUtils.readUint16At(versionCode, 0, false)
        // A null result from the reader is turned into a NullPointerException here rather than
        // passed on.
        val updatePacket = ReadFromFileUtil.readFileByIndexByte(filePath, fileIdInt, versionCodeInt)!!
        return updatePacket
    }

    // ==================== 协议统一 ====================

    /** 传输协议，统一调用帧构造、固件包分包、回应解析 */
    val protocol by lazy {
        // Lazy, so each updater has exactly one protocol object, and the fields written by parse
        // calls stay available to the later build calls.
        FirmwareUpgradeProtocol()
    }

    /**
     * 工具函数：Int 可变参数转 ByteArray
     */
    fun toByteArray(vararg ints: Int): ByteArray {
        // Each Int keeps only its low 8 bits, so toByteArray(0x1FF, 2) gives the bytes 0xFF and
        // 0x02.
        return ByteArray(ints.size) { i -> ints[i].toByte() }
    }


    /**
     * 解析文件信息
     */
    fun parseFileInfo(response: ByteArray): Array<Any?>? {
        // On success the protocol holds timeBytes and crcBytes, and buildStartPacket reads those
        // same fields again to select the file data.
        val errorCode = protocol.parseVersionInfo(response)
        return if (errorCode == 300) {
            arrayOf(
                ByteUtils.readUint32At(protocol.timeBytes, 0, false),     // time
                ByteUtils.readUint16At(protocol.crcBytes, 0, false)      // crc total
            )
        } else null
    }

    /**
     * 重置进度
     */
    fun resetProgress() {
        transferredBytes = 0
    }

    /**
     * 解析升级状态
     */
    fun parseUpgradeMessage(response: ByteArray): Array<Any?>? {
        val errorCode = protocol.parseStatusPacket(response)
        return if (errorCode == 300) {
            // The mode is looked up in upgradeMessages, where 0x03 gives the dual-backup message
            // and an unmapped code such as 0x05 gives "未知".
            val mode = protocol.mode!!.toInt()
            val msg = upgradeMessages[mode]
            if (msg != null) arrayOf(protocol.mode!!.toInt(), msg) else arrayOf(protocol.mode!!.toInt(), "未知")
        } else null
    }

    /**
     * 构建完整校验包
     */
    fun buildChecksumPacket(): ByteArray {
        var checksum = Array(1) { ByteArray(0) }
        val updateBytes = buildUpdatePacket(
            protocol.fileId,
            protocol.versionCode,
            protocol.flag
        )
        // The CRC32 covers the whole selected slice and is appended after it.
        checksum[0] = CommonFuns.ffGetCrc32ByteArray(ByteUtils.concat(updateBytes), false)
        val checksumPacket = ByteUtils.concat(updateBytes, *checksum)
        // The length field is the payload size plus one, so a 100-byte slice with a 4-byte CRC
        // gives 105.
        return protocol.buildFrame(
            ByteUtils.intToBytes16(checksumPacket.size + 1, false),
            checksumPacket
        )
    }

    /**
     * 解析完整校验结果
     */
    fun parseUpgradeResult(response: ByteArray): Array<Any?>? {
        val errorCode = protocol.parseStatus(response)
        return if (errorCode == 300) {
            val status = protocol.status!!.toInt()
            val msg = upgradeResultMessages[status]
            if (msg != null) arrayOf(protocol.status!!.toInt(), msg) else arrayOf(protocol.status!!.toInt(), "未知")
        } else null
    }

    /**
     * 构建升级启动包
     */
    fun buildStartPacket(): ByteArray {
        // Requires parseFileInfo to have succeeded first, because the time and crc fields stored
        // by it are the selector for the file data.
        val fileInfoResp = ReadFromFileUtil.readFileByIndexByte(
            filePath,
            ByteUtils.readUint32At(protocol.timeBytes, 0, false),
            ByteUtils.readUint16At(protocol.crcBytes, 0, false)
        )!!
        // Records the full file size here, giving getProgressPercent its denominator.
        totalBytes = FileUtils.getLength(filePath)
        return protocol.buildUpdateCommand(fileInfoResp)
    }

    /**
     * 解析升级启动确认
     */
    fun parseTransferAck(response: ByteArray): Array<Any?>? {
        val errorCode = protocol.parseUpgradeModeResponse(response)
        return if (errorCode == 300) {
            // resultCode must be set by the parse, while a missing flag becomes 0.
            arrayOf(
                protocol.resultCode!!.toInt(),
                protocol.fileId,
                protocol.versionCode,
                protocol.flag ?: 0.toByte()
            )
        } else null
    }

    /**
     * 获取升级进度百分比
     */
    fun getProgressPercent(): Int {
        // The device reports a packet count and a byte offset, and the offset becomes the new
        // transferred count.
        val packetCntBackData = ByteUtils.readUint16At(protocol.dataBlock, 0, false)
        val offset = ByteUtils.readUint32At(protocol.fileInfo, 0, false)
        transferredBytes = offset
        // An offset of 0 together with a count of 0 is reported as 100. Otherwise, for example,
        // 51200 of 102400 bytes gives 50.
        return if (transferredBytes == 0L && packetCntBackData == 0) 100 else {
            val progress = (transferredBytes.toFloat() / totalBytes * 100).toInt()
            progress
        }
    }
    /**
     * 构建升级过程下一个包
     */
    fun buildPackets(isBcs: Boolean = false): List<ByteArray> {
        // The device-supplied block size replaces the shared default, falling back to 512 when the
        // protocol has none.
        blockSize = protocol.code ?: 512
        var updateBytes = buildUpdatePacket(
            protocol.fileId,
            protocol.versionCode,
            protocol.flag,
            isBcs
        )
        return protocol.buildPackagedCommand(updateBytes)
    }

    /**
     * 构建升级过程下一个包和包序号
     */
    fun buildPacketsWithCount(isBcs: Boolean = false): Pair<List<ByteArray>, Long> {
        // The count from extraData is returned with the packets so the caller can match them to
        // the device's request.
        val packetCntBackData = ByteUtils.readUint16At(protocol.extraData, 0, false)
        val fileInfo = protocol.fileInfo!!

        // An all-zero fileInfo together with an all-zero dataBlock means the device wants no more
        // data, so an empty list is returned. Any other value is used as the selector for the next
        // slice.
        val updatePackets = if (fileInfo.contentEquals(byteArrayOf(0x00, 0x00, 0x00, 0x00))) {
            val dataBlock = protocol.dataBlock!!
            if (dataBlock.contentEquals(byteArrayOf(0x00, 0x00))) {
                emptyList()
            } else {
                val updateBytes = buildUpdatePacket(
                    protocol.fileInfo,
                    protocol.dataBlock,
                    protocol.flag,
                    isBcs
                )
                protocol.buildPackagedCommand(updateBytes)
            }
        } else {
            val updateBytes = buildUpdatePacket(
                protocol.fileInfo,
                protocol.dataBlock,
                protocol.flag,
                isBcs
            )
            protocol.buildPackagedCommand(updateBytes)
        }

        return Pair(updatePackets, packetCntBackData.toLong())
    }

    /**
     * 构建升级过程下一个包和包序号
     */
    fun buildNextPacket(): Pair<ByteArray?, Long> {
        // Same selection rule as buildPacketsWithCount, but the result is one CRC-checked frame
        // instead of a packaged list.
        val packetCntBackData = ByteUtils.readUint16At(protocol.extraData, 0, false)
        val fileInfo = protocol.fileInfo!!

        val updateBytes = if (fileInfo.contentEquals(byteArrayOf(0x00, 0x00, 0x00, 0x00))) {
            val dataBlock = protocol.dataBlock!!
            if (dataBlock.contentEquals(byteArrayOf(0x00, 0x00))) {
                // Returns early with no frame when both selectors are zero, while still passing
                // the count back.
                return Pair(null, packetCntBackData.toLong())
            }
            else {
                // The frame is built as in buildChecksumPacket, but the slice is chosen by
                // fileInfo and dataBlock.
                val checksum = Array(1) { ByteArray(0) }
                val updateBytes = buildUpdatePacket(
                    protocol.fileInfo,
                    protocol.dataBlock,
                    protocol.flag,
                    false
                )
                checksum[0] = CommonFuns.ffGetCrc32ByteArray(ByteUtils.concat(updateBytes), false)
                val checksumPacket = ByteUtils.concat(updateBytes, *checksum)
                protocol.buildFrame(
                    ByteUtils.intToBytes16(checksumPacket.size + 1, false),
                    checksumPacket
                )
            }
        } else {
            val checksum = Array(1) { ByteArray(0) }
            val updateBytes = buildUpdatePacket(
                protocol.fileInfo,
                protocol.dataBlock,
                protocol.flag,
                false
            )
            checksum[0] = CommonFuns.ffGetCrc32ByteArray(ByteUtils.concat(updateBytes), false)
            val checksumPacket = ByteUtils.concat(updateBytes, *checksum)
            protocol.buildFrame(
                ByteUtils.intToBytes16(checksumPacket.size + 1, false),
                checksumPacket
            )
        }

        return Pair(updateBytes, packetCntBackData.toLong())
    }
    /**
     * 解析侧类型
     */
    fun parseTypeCode(response: ByteArray): Array<Any?>? {
        val errorCodeFinal = protocol.parseFileId(response)
        return if (errorCodeFinal == 300) {
            // Only switchState is returned, wrapped in a one-element array.
            arrayOf(protocol.switchState!!.toInt())
        } else null
    }
    /**
     * 解析设备状态
     */
    fun parseDeviceInfo(response: ByteArray): Array<Any?>? {
        val errorCode = protocol.parseMultiPacket(response)
        return if (errorCode == 300) {
            // Missing flags default to false and missing versions to an empty string. The battery
            // arrays are passed through as stored.
            arrayOf(
                protocol.batteryValues,
                protocol.batteryLevels,
                protocol.isReady ?: false,
                protocol.isLeft ?: false,
                protocol.isEnabled ?: false,
                protocol.hardwareVersion ?: "",
                protocol.softwareVersion ?: ""
            )
        } else null
    }
    /**
     * 解析副侧类型
     */
    fun parseSecondaryCode(response: ByteArray): Array<Any?>? {
        val errorCodeFinal = protocol.parseSetMode(response)
        return if (errorCodeFinal == 300) {
            arrayOf(protocol.errorCode!!.toInt())
        } else null
    }
    /**
     * 主副侧切换判断
     */
    fun isHeadsetSwitchOk(response: ByteArray): Boolean {
        // Any code other than 300 is logged under the WQOTA tag and reported as false.
        val ok = protocol.parseResultValue(response)
        return if (ok == 300) {
            true
        } else {
            Log.e("WQOTA", "设备主附耳切换结果 错误码${ok}")
            false
        }
    }
    /**
     * 解析命令执行回应
     */
    fun parseCommandMessage(
        response: ByteArray,
    ): Array<Any?>? {
        val errorCodeNew = protocol.parseDataBlock(response)
        return if (errorCodeNew == 300) {
            // Unmapped dataStatus values are returned with "未知" instead of a message.
            val mode = protocol.dataStatus!!.toInt()
            val msg = commandMessages[mode]
            if (msg != null) arrayOf(protocol.dataStatus!!.toInt(), msg) else arrayOf(protocol.dataStatus!!.toInt(), "未知")
        } else null
    }
    /**
     * Keyed by the mode from parseUpgradeMessage. Only codes 0x00 to 0x03 and 0x10 to 0x13 have
     * text.
     */
    private val upgradeMessages = hashMapOf<Int, String>().apply {
        this[0x00] = "可以更新且系统是单备份"
        this[0x01] = "设备低电量"
        this[0x02] = "升级固件信息错误"
        this[0x03] = "可以更新且系统是双备份"
        this[0x10] = "双耳断连，请关盖后开盖重新升级"
        this[0x11] = "充电盒被关闭"
        this[0x12] = "无设备或单设备放入充电盒"
        this[0x13] = "单耳模式不可升级，请重新配对"
    }

    /**
     * Keyed by the status from parseUpgradeResult, with codes 0x00 to 0x05 mapped.
     */
    private val upgradeResultMessages = hashMapOf<Int, String>().apply {
        this[0x00] = "升级完成"
        this[0x01] = "升级数据校验出错"
        this[0x02] = "升级失败"
        this[0x03] = "加密key不匹配"
        this[0x04] = "升级文件出错"
        this[0x05] = "uboot不匹配"
    }

    /**
     * Keyed by the dataStatus from parseCommandMessage, with codes 0x00 to 0x0B mapped.
     */
    private val commandMessages = hashMapOf<Int, String>().apply {
        this[0x00] = "命令执行成功"
        this[0x01] = "命令执行失败"
        this[0x02] = "未知命令"
        this[0x03] = "命令处理繁忙"
        this[0x04] = "没有响应"
        this[0x05] = "CRC校验失败"
        this[0x06] = "所有数据CRC校验失败"
        this[0x07] = "参数错误"
        this[0x08] = "数据⻓度超范围"
        this[0x09] = "设备不支持此操作"
        this[0x0A] = "批量操作，部分操作失败"
        this[0x0B] = "命令无法送达"
    }
    /**
     * 清除协议内部状态
     */
    fun clearProtocolState() {
        // Only calls resetSn. reset is a separate step that zeroes the progress and calls
        // clearCaches.
        protocol.resetSn()
    }
    /**
     * 重置升级异常情况
     */
    fun reset() {
        resetProgress()
        protocol.clearCaches()
    }
    /**
     * blockSize is stored in the companion, so a value written by one updater's buildPackets is
     * seen by all instances.
     */
    companion object ParserCompanion {
        /**
         * 默认包长度，构建升级包时更新为设备返回的包长度
         */
        var blockSize = 128
    }
}

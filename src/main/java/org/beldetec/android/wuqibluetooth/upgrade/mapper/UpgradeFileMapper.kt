/*
 * Turns raw response bytes from a device's firmware-upgrade exchange into Array<Any> results, and
 * builds outgoing upgrade packets from slices of the file at filePath. Parsing and packet building
 * are handed to one lazily created OTAProtocolInquireAndAnalyze. Its fields (offset, length, first
 * and next block address and length, delay, result bytes) are read here after an analysis call has
 * run, so each attach method depends on a matching response having been parsed first. The block
 * comment below gives the send order: the first block, then repeated blocks until the next offset
 * and length come back all zero. attachDeviceIfCanUpdate records the file size that
 * handleUpdateProgress divides by.
 */
package org.beldetec.android.wuqibluetooth.upgrade.mapper

import android.util.Log
import com.blankj.utilcode.util.FileUtils
import org.beldetec.android.wuqibluetooth.upgrade.OTAProtocolInquireAndAnalyze
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.CommonFuns
import org.beldetec.android.wuqibluetooth.utils.FileToolUtil
import org.beldetec.android.wuqibluetooth.utils.ReadFromFileUtil

class UpgradeFileMapper(private var filePath: String) {

    /**
     * Result codes at index 1 of the tran arrays are compared with these constants. CAN_UPDATE
     * values 0 and 3 match the canUpdateMap keys for single and double backup. mtuLength lives in
     * the companion, so one value is shared by every instance and is overwritten whenever a first
     * synchronous block is built.
     */
    companion object {
        //设备能否固件升级：单备份，可以升级
        const val CAN_UPDATE_SINGLE_OS_SURE = 0
        //设备能否固件升级：双备份，可以升级
        const val CAN_UPDATE_DOUBLE_OS_SURE = 3
        //发送固件升级数据：数据正常
        const val SEND_UPDATE_DATA_NORMAL = 0
        //通知设备开始固件升级：数据正常
        const val SYNCHRONIZATION_NORMAL = 0
        //设备重启：数据正常
        const val RESET_NORMAL = 0
        //获取固件升级结果：数据正常
        const val UPDATE_RESULT_NORMAL = 0

        /**
         * 一次升级数据段
         */
        var mtuLength = 128
    }


    // 待升级文件长度
    private var orgUpdateFileSize: Long = 0
    // 已升级文件长度
    private var updateFileSize: Long = 0
    //设备能否升级信息
    private val canUpdateMap: MutableMap<Int, String> = hashMapOf()
    //设备固件升级结果信息反馈
    private val updateResultMap: MutableMap<Int, String> = hashMapOf()
    //发送固件升级数据块状态
    private val statusResultMap: MutableMap<Int, String> = hashMapOf()

    /**
     * Created on first access and kept for the mapper's lifetime; it holds all parse state between
     * calls until cancel clears it.
     */
    val inquireAndAnalyze: OTAProtocolInquireAndAnalyze by lazy { OTAProtocolInquireAndAnalyze() }

    /**
     * Fills the code-to-text tables; any code not listed here comes back as "未知" from the tran
     * methods, for example can-update code 0x20 or status 12.
     */
    init {
        canUpdateMap[0] = "可以更新且系统是单备份"
        canUpdateMap[1] = "设备低电量"
        canUpdateMap[2] = "升级固件信息错误"
        canUpdateMap[3] = "可以更新且系统是双备份"
        canUpdateMap[0x10] = "双耳断连，请关盖后开盖重新升级"
        canUpdateMap[0x11] = "充电盒被关闭"
        canUpdateMap[0x12] = "无设备或单设备放入充电盒"
        canUpdateMap[0x13] = "单耳模式不可升级，请重新配对"

        updateResultMap[0] = "升级完成"
        updateResultMap[1] = "升级数据校验出错"
        updateResultMap[2] = "升级失败"
        updateResultMap[3] = "加密key不匹配"
        updateResultMap[4] = "升级文件出错"
        updateResultMap[5] = "uboot不匹配"

        statusResultMap[0] = "命令执行成功"
        statusResultMap[1] = "命令执行失败"
        statusResultMap[2] = "未知命令"
        statusResultMap[3] = "命令处理繁忙"
        statusResultMap[4] = "没有响应"
        statusResultMap[5] = "CRC校验失败"
        statusResultMap[6] = "所有数据CRC校验失败"
        statusResultMap[7] = "参数错误"
        statusResultMap[8] = "数据⻓度超范围"
        statusResultMap[9] = "设备不支持此操作"
        statusResultMap[10] = "批量操作，部分操作失败"
        statusResultMap[11] = "命令无法送达"
    }

    /**
     * 解析设备信息查询响应：200 只返回状态码，300 解析成功并附带设备信息
     */
    fun tranDeviceInformationResponse(response: ByteArray): Array<Any>? {
        // Every tran method follows this pattern: the analysis result 200 yields only [200], 300
        // yields 300 followed by parsed fields, and any other value returns null. Here null flags
        // become false and null ids fall back to defaults, so the array never holds nulls.
        when (inquireAndAnalyze.analysisDeviceInformation(response)) {
            200 -> {
                return arrayOf(200)
            }

            300 -> {
                Log.e("tranDeviceInformationResponse", "SUCCESS")
                return arrayOf(
                    300,
                    inquireAndAnalyze.versionInfos,
                    inquireAndAnalyze.multiBattery,
                    inquireAndAnalyze.isTwsConnect ?: false,
                    inquireAndAnalyze.isLeft ?: false,
                    inquireAndAnalyze.isDual ?: false,
                    inquireAndAnalyze.vid ?: "",
                    inquireAndAnalyze.pid ?: ""
                )
            }
        }
        return null
    }

    //解析设备升级文件信息偏移量查询
    fun tranDeviceUpdateFileInfoOffsetResponse(response: ByteArray): Array<Any>? {
        when (inquireAndAnalyze.analysisDeviceUpdateFileInfoOffset(response)) {

            200 -> {
                return arrayOf(200)
            }

            300 -> {
                // Offset is decoded from 4 bytes as an unsigned Long and length from 2 bytes as an
                // unsigned Int. attachDeviceIfCanUpdate later reads the same two fields.
                return arrayOf(
                    300,
                    ByteUtil.unLongFrom4Bytes(inquireAndAnalyze.offset, 0, false),
                    ByteUtil.unIntFrom2Bytes(inquireAndAnalyze.length, 0, false)
                )
            }
        }
        return null
    }

    /**
     * Reads the file section at the reported offset and length, and records the whole file length
     * for progress. The !! throws if the read returns null.
     */
    fun attachDeviceIfCanUpdate(): ByteArray {
        //设备标识信息偏移量，从file中截取的内容
        val sections = ReadFromFileUtil.readFileByIndexByte(
            filePath,
            ByteUtil.unLongFrom4Bytes(inquireAndAnalyze.offset, 0, false),
            ByteUtil.unIntFrom2Bytes(inquireAndAnalyze.length, 0, false)
        )

        //文件实际长度
        orgUpdateFileSize = FileUtils.getLength(filePath)
        return inquireAndAnalyze.attachDeviceIfCanUpdate(sections!!)
    }

    /**
     * 判断设备是否可以升级
     */
    fun tranDeviceIfCanUpdateResponse(response: ByteArray): Array<Any>? {
        when (inquireAndAnalyze.analysisDeviceIfCanUpdate(response)) {
            200 -> {
                return arrayOf(200)
            }

            300 -> {
                // A 300 result with a null canUpdateResult throws here. Result 3 gives [300, 3,
                // "可以更新且系统是双备份"].
                val canUpdateInformation = canUpdateMap[inquireAndAnalyze.canUpdateResult!!.toInt()]
                return arrayOf(
                    300,
                    inquireAndAnalyze.canUpdateResult!!.toInt(),
                    canUpdateInformation ?: "未知"
                )
            }
        }
        return null
    }

    fun tranDeviceEnterUpdateModeResponse(response: ByteArray): Array<Any>? {
        when (inquireAndAnalyze.analysisEnterUpdateMode(response)) {
            200 -> {
                return arrayOf(200)
            }

            300 -> {
                // The first offset and length are returned as raw bytes;
                // attachFirstSendFirmwareUpdateBlock and its Sync variant read the same fields to
                // pick the first block. needCrc32 defaults to byte 0.
                return arrayOf(
                    300,
                    inquireAndAnalyze.enterModeResult!!.toInt(),
                    inquireAndAnalyze.firstOffsetAddress,
                    inquireAndAnalyze.firstDataLength,
                    inquireAndAnalyze.needCrc32 ?: 0.toByte()
                )
            }
        }
        return null
    }

    fun tranSendFirmwareUpdateBlockResponse(response: ByteArray): Array<Any>? {
        when (inquireAndAnalyze.analysisSendFirmwareUpdateBlock(response)) {
            200 -> {
                return arrayOf(200)
            }

            300 -> {
                // Same lookup as the can-update case but against statusResultMap; a null
                // statusResult throws.
                val statusInformation = statusResultMap[inquireAndAnalyze.statusResult!!.toInt()]
                return arrayOf(
                    300,
                    inquireAndAnalyze.statusResult!!.toInt(),
                    statusInformation ?: "未知"
                )
            }
        }
        return null
    }

    fun tranDeviceSyncFirmwareStatusResponse(response: ByteArray): Array<Any>? {
        when (inquireAndAnalyze.analysisDeviceSyncResponse(response)) {
            200 -> {
                return arrayOf(200)
            }

            300 -> {
                return arrayOf(
                    300,
                    inquireAndAnalyze.syncResult!!.toInt()
                )
            }
        }
        return null
    }

    fun tranDeviceRefreshFirmwareStatusResponse(response: ByteArray): Array<Any>? {
        when (inquireAndAnalyze.analysisDeviceRefreshFirmwareStatus(response)) {
            200 -> {
                return arrayOf(200)
            }

            300 -> {
                // Looks up the final upgrade result; for example code 3 gives "加密key不匹配".
                val updateResultInformation = updateResultMap[inquireAndAnalyze.updateResult!!.toInt()]
                return arrayOf(
                    300,
                    inquireAndAnalyze.updateResult!!.toInt(),
                    updateResultInformation ?: "未知"
                )
            }
        }
        return null
    }

    fun tranDeviceSetDeviceRebootResponse(response: ByteArray): Array<Any>? {
        when (inquireAndAnalyze.analysisSetDeviceReboot(response)) {
            200 -> {
                return arrayOf(200)
            }

            300 -> {
                return arrayOf(
                    300,
                    inquireAndAnalyze.resetResult!!.toInt()
                )
            }
        }
        return null
    }

    /**
     * Decodes the 4-byte offset and 2-byte length and returns exactly that range of the file. The
     * !! throws when the read yields null.
     */
    private fun attachCurrentUpdateData(
        offsetAddress: ByteArray?,
        firstDataLength: ByteArray?,
        needCrc32: Byte?,
        needSplitData: Boolean = false
    ): ByteArray {
        val offset = ByteUtil.unLongFrom4Bytes(offsetAddress, 0, false)
        val length = ByteUtil.unIntFrom2Bytes(firstDataLength, 0, false)
        //升级-字节数组数据
        return ReadFromFileUtil.readFileByIndexByte(
            filePath,
            offset,
            length
        )!!
    }

    /**
     * The delay comes from the last block response and is widened to Long for the caller. An
     * all-zero next offset and length mean the upgrade is complete, and the result is an empty
     * list. Otherwise the block is read and turned into a list by attachSendUpdateDataListSync.
     */
    fun attachSendFirmwareUpdateBlockSync(needSplitData: Boolean = false):Pair<List<ByteArray>,Long> {
        //下条指令等待时间
        val delayTime =
            ByteUtil.unIntFrom2Bytes(inquireAndAnalyze.sendFirmwareUpdateBlockDelayTime, 0, false)
        //下次升级偏移量为 0 ，且长度为 0，说明 已经升级完成
        if (inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress.contentEquals(byteArrayOf(0, 0, 0, 0)) &&
            inquireAndAnalyze.sendFirmwareUpdateBlockDataLength.contentEquals(byteArrayOf(0, 0))
        ) {
            return Pair(emptyList(), delayTime.toLong())
        } else {
            //升级-数据内容
            val updateByteArray = attachCurrentUpdateData(
                inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress,
                inquireAndAnalyze.sendFirmwareUpdateBlockDataLength,
                inquireAndAnalyze.needCrc32,
                needSplitData
            )
            return Pair(inquireAndAnalyze.attachSendUpdateDataListSync(updateByteArray),delayTime.toLong())
        }
    }

    /**
     * 先执行 attachFirstSendFirmwareUpdateBlock，再不断执行 attachSendFirmwareUpdateBlock
     * 直到 下次偏移量为[0,0,0,0]，长度为[0,0]
     */
    fun attachFirstSendFirmwareUpdateBlock(): ByteArray {
        // Packet body is the block followed by its CRC32, and the length field encodes the body
        // size plus one. With a 256-byte block and a 4-byte CRC, data is 260 bytes and the length
        // field holds 261.
        val updateByteArray = attachCurrentUpdateData(
            inquireAndAnalyze.firstOffsetAddress,
            inquireAndAnalyze.firstDataLength,
            inquireAndAnalyze.needCrc32,
            false
        )
        val crc32: ByteArray = CommonFuns.ffGetCrc32ByteArray(ByteUtil.concatAll(updateByteArray), false)
        val data: ByteArray = ByteUtil.concatAll(updateByteArray, crc32)
        //升级-长度
        val length: ByteArray = ByteUtil.unIntToByteArray(data.size.plus(1), false)
        return inquireAndAnalyze.attachSendFirmwareUpdateBlock(length, data)
    }

    /**
     * Same framing as the first block, but it uses the next offset and length from the latest
     * block response. It returns a null packet once both are zero, always paired with the delay.
     */
    fun attachSendFirmwareUpdateBlock(): Pair<ByteArray?, Long> {
        //下条指令等待时间
        val delayTime =
            ByteUtil.unIntFrom2Bytes(inquireAndAnalyze.sendFirmwareUpdateBlockDelayTime, 0, false)

        if (inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress.contentEquals(byteArrayOf(0, 0, 0, 0)) &&
            inquireAndAnalyze.sendFirmwareUpdateBlockDataLength.contentEquals(byteArrayOf(0, 0))
        ) {
            return Pair(null, delayTime.toLong())
        } else {
            val updateByteArray = attachCurrentUpdateData(
                inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress,
                inquireAndAnalyze.sendFirmwareUpdateBlockDataLength,
                inquireAndAnalyze.needCrc32,
                false
            )
            val crc32: ByteArray = CommonFuns.ffGetCrc32ByteArray(ByteUtil.concatAll(updateByteArray), false)
            val data: ByteArray = ByteUtil.concatAll(updateByteArray, crc32)
            val length: ByteArray = ByteUtil.unIntToByteArray(data.size.plus(1), false)
            return Pair(
                inquireAndAnalyze.attachSendFirmwareUpdateBlock(length, data),
                delayTime.toLong()
            )
        }
    }
    /**
     * Overwrites the shared mtuLength with the negotiated value, using 512 when none was parsed,
     * before the first block is read.
     */
    fun attachFirstSendFirmwareUpdateBlockSync(needSplitData: Boolean = false):List<ByteArray> {
        //使用 MTU
        mtuLength = inquireAndAnalyze.mtuLength ?: 512

        val updateByteArray = attachCurrentUpdateData(
            inquireAndAnalyze.firstOffsetAddress,
            inquireAndAnalyze.firstDataLength,
            inquireAndAnalyze.needCrc32,
            needSplitData
        )
        return inquireAndAnalyze.attachSendUpdateDataListSync(updateByteArray)
    }

    /**
     * Progress is the next offset as a percentage of the file size recorded by
     * attachDeviceIfCanUpdate, truncated toward zero. An offset of 51200 in a 204800-byte file
     * gives 25. A zero offset and zero length give 100, but a zero offset with a non-zero length
     * gives 0.
     */
    fun handleUpdateProgress(): Int {
        val length = ByteUtil.unIntFrom2Bytes(inquireAndAnalyze.sendFirmwareUpdateBlockDataLength, 0, false)
        updateFileSize = ByteUtil.unLongFrom4Bytes(inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress, 0, false)
        return if (updateFileSize == 0L && length == 0) {
            100
        } else {
            ((updateFileSize.toFloat() / orgUpdateFileSize.toFloat()) * 100).toInt()
        }
    }

    /**
     * Only the sent-byte counter is reset; the recorded file size stays until
     * attachDeviceIfCanUpdate runs again.
     */
    fun clearUpdateProgress() {
        updateFileSize = 0
    }

    /**
     * Only 300 counts as success. Any other code, including 200, is written to the log file and
     * returns false.
     */
    fun tranDeviceChangeDeviceResponse(response: ByteArray): Boolean {
        val result = inquireAndAnalyze.analysisDeviceChangeDeviceResponse(response)
        return when (result) {
            300 -> {
                true
            }
            else -> {
                FileToolUtil.writeLogcatFile("设备主附耳切换结果 错误码$result")
                false
            }
        }
    }

    /**
     * Clears local progress first, then all parse state in inquireAndAnalyze, so a later upgrade
     * starts without stale offsets.
     */
    fun cancel() {
        FileToolUtil.writeLogcatFile("upgradeFileMapper.cancel()")
        clearUpdateProgress()
        inquireAndAnalyze.clear()
    }

    /**
     * Clears only the opcode sequence state, leaving the other parsed fields in place.
     */
    fun resetAffiliate(){
        inquireAndAnalyze.clearOpCodeSn()
    }
}

/*
 * Builds outgoing OTA command frames and parses device replies for the device-add and
 * firmware-upgrade flows over SPP or BLE. Most attach methods advance a per-instance byte sequence
 * number, put it in the frame, and record the frame in a companion map shared by all instances
 * under that number. Each analysis method reads the sequence number back from the reply and passes
 * it to handleReceiveOpCodeSn, which accepts the reply only while a matching frame is pending and
 * then removes it. Parsed values are left in mutable fields for the caller to read after a method
 * returns MSG_CHECK_SUCCESS. Offsets from the enter-mode and block replies feed the next bulk
 * frame, so each reply must be parsed before the next block is built.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import android.util.Log
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.CommonFuns
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

// 添加设备或升级模式下的数据接收与发送.
class OTAProtocolInquireAndAnalyze {
    /**
     * State here is shared by every instance, so two instances running at once see and consume
     * each other's pending frames.
     */
    companion object{
        val TAG = OTAProtocolInquireAndAnalyze::class.java.simpleName
        /**
         * These two values pick the slice size in attachSendUpdateDataListSync: 550 bytes in SPP
         * mode, otherwise bleMtu - 3, which is 20 bytes with the default of 23.
         */
        var isSppMode = true
        var bleMtu = 23
        // 按SN记录的完整分包数据
        val sendDataWholeFramesHashMap: MutableMap<Byte, MutableList<ByteArray>> = ConcurrentHashMap()
        // 已经发送的数据帧
        val sentDataFramesHashMap: MutableMap<Byte, ByteArray> = ConcurrentHashMap()

        /**
         * Nothing in this class writes to this map; the only reference clears it when the sequence
         * number wraps to zero.
         */
        val opCodeSnCountHashMap: MutableMap<Byte, Long> = ConcurrentHashMap()

        /**
         * The analysis methods return these codes: MSG_IGNORE_THIS means the reply's sequence
         * number matched no pending frame, so the reply is dropped rather than treated as a
         * failure.
         */
        const val MSG_IGNORE_THIS = 200
        const val MSG_CHECK_ERROR = -300
        const val MSG_CHECK_SUCCESS = 300

        /**
         * Returns true and removes both the sent frame and its slice list when the sequence number
         * is pending. A second reply with the same number therefore gets false, and its caller
         * returns MSG_IGNORE_THIS.
         */
        fun handleReceiveOpCodeSn(opCodeSn: Byte): Boolean {
            WQLog.writeLogI(TAG, "当前的已发送的数据 $sentDataFramesHashMap${ByteUtil.byteToHexString(opCodeSn)}${opCodeSn.toInt()}".trimMargin(), false)
            return if (sentDataFramesHashMap.containsKey(opCodeSn)) {
                sentDataFramesHashMap.remove(opCodeSn)
                sendDataWholeFramesHashMap.remove(opCodeSn)
                true
            } else {
                WQLog.writeLogI(TAG, "接收不正确SN的数据 ${ByteUtil.byte2UInt(opCodeSn)} -- $sentDataFramesHashMap")
                false
            }
        }
    }

    // 解析设备信息时的读取位置
    private var index = 0

    // 记录获取数据发送的字节流的偏移值
    var offset: ByteArray = byteArrayOf(0x00, 0x00, 0x00, 0x00)

    // 记录获取数据发送的字节流的长度值
    var length: ByteArray = byteArrayOf(0x00, 0x00)

    // 进入升级模式时获取的首个偏移地址值
    var firstOffsetAddress: ByteArray = byteArrayOf(0x00, 0x00, 0x00, 0x00)

    // 设备回复的后续偏移地址值
    var sendFirmwareUpdateBlockOffsetAddress: ByteArray? = null

    // 进入升级模式时获取的首次发送的长度值
    val firstDataLength = byteArrayOf(0x00, 0x00)

    // 设备回复的后续长度值
    var sendFirmwareUpdateBlockDataLength: ByteArray? = null

    // 设备回复的延时时间值
    var sendFirmwareUpdateBlockDelayTime: ByteArray? = null

    // 0 是单个CMD发送，1 是批量发送
    var sendBlockStatus: Int? = 0

    // 发送命令的操作码序列号
    private var opCodeSn: Byte = 0
    /**
     * Pre-increments before returning, so the first number after a reset is 1. Byte overflow
     * carries 127 to -128 and then -1 to 0; on reaching 0 the count map is cleared and 0 itself is
     * used as a sequence number. Callers store the frame under opCodeSn after this call, so the
     * map key matches the byte inside the frame.
     */
    private fun handleOpCodeSn(): Byte {
        opCodeSn++
        if (opCodeSn == 0.toByte()){
            opCodeSnCountHashMap.clear()
        }
        return opCodeSn
    }

    /**
     * Resets the counter to 0 and drops every pending frame and slice list, including those
     * recorded by other instances, because the maps live in the companion object.
     */
    fun clear(){
        clearOpCodeSn()
        sentDataFramesHashMap.clear()
        sendDataWholeFramesHashMap.clear()
    }

    /**
     * Resets the counter and hands back the resulting 0 as a sequence number, unlike
     * handleOpCodeSn, which increments first.
     */
    private fun handleClearCodeSn(): Byte {
        opCodeSn = 0
        return opCodeSn
    }

    fun clearOpCodeSn(){
        opCodeSn = 0
    }

    /**
     * analysisDeviceInformationType fills these; each stays null until a reply carries the
     * matching information item.
     */
    var isLeft: Boolean? = null
    var isDual: Boolean? = null
    var isTwsConnect: Boolean? = null
    var canUpdateResult: Byte? = null // 获取当前是否可以升级的结果
    var enterModeResult: Byte? = null // 获取是否进入升级模式的结果
    var needCrc32: Byte? = null // 进入升级模式时获取的是否需要CRC32
    var sendFirmwareUpdateBlockResult: Byte? = null // 发送升级数据后的状态值
    var updateResult: Byte? = null // 刷新固件状态的结果
    var syncResult: Byte? = null // 设备自检的结果
    var statusResult: Byte? = null // 设备反馈升级数据块的状态值
    var resetResult: Byte? = null

    var vid: String? = null // 添加设备获取的vid
    var pid: String? = null // 添加设备获取的pid

    /**
     * Index 0 takes the first version value of a type-0 item and index 1 the second; the battery
     * array is filled the same way from a type-2 item.
     */
    var versionInfos: Array<String?> = arrayOf(null,null) // 添加设备获取的版本信息
    var multiBattery: Array<Int?> = arrayOf(null,null) // 添加设备获取的多耳电量信息

    var mtuLength: Int? = null

    // 发送BLE/SPP请求的CMD === >>>
    fun attachDeviceInformation(): ByteArray {
        // Unlike the other attach methods, this does not advance the sequence number, so the frame
        // is recorded under the current value, which is 0 right after clear().
        sendBlockStatus = 0
        val loadData = byteArrayOf()
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    // 获取升级文件的偏移信息
    fun attachDeviceUpdateFileInfoOffset(): ByteArray {
        // Fixed commands use the layout two command bytes, a two-byte length, then the sequence
        // byte. A length of 1 counts just that sequence byte, matching the +1 that the other
        // builders add for it.
        sendBlockStatus = 0
        val loadData = byteArrayOf(
            (-0x40).toByte(), (-0x1f).toByte(),
            0x00, 0x01, handleOpCodeSn()
        )
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    fun attachDeviceIfCanUpdate(updateFileFlagInfo: ByteArray): ByteArray {
        sendBlockStatus = 0
        // The encoded length is the `length` value parsed by analysisDeviceUpdateFileInfoOffset
        // plus 1 for the sequence byte, so that reply must be parsed first. For example, a parsed
        // length of 16 is sent as 17.
        val loadData = ByteUtil.concatAll(
            byteArrayOf(), ByteUtil.unIntToByteArray(ByteUtil.unIntFrom2Bytes(length, 0, false) + 1, false), byteArrayOf(handleOpCodeSn()),
            updateFileFlagInfo
        )
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    /**
     * Same fixed layout as the offset request: one fresh sequence number and a recorded frame,
     * answered by analysisEnterUpdateMode.
     */
    fun attachEnterUpdateMode(): ByteArray {
        sendBlockStatus = 0
        val loadData = byteArrayOf(
            (-0x40).toByte(), (-0x1d).toByte(),
            0x00, 0x01, handleOpCodeSn()
        )
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    fun attachExitUpdateMode(): ByteArray {
        sendBlockStatus = 0
        val loadData = byteArrayOf(
            (-0x40).toByte(), (-0x1c).toByte(),
            0x00, 0x01, handleOpCodeSn()
        )
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    // 单个数据包发送的命令码
    fun attachSendFirmwareUpdateBlock(
        lengthByteArray: ByteArray, updateData: ByteArray
    ): ByteArray {
        // Each call uses a new sequence number, so every slice sent through here is a separate
        // pending frame awaiting its own reply.
        sendBlockStatus = 0
        val loadData = ByteUtil.concatAll(
            byteArrayOf(), lengthByteArray, byteArrayOf(handleOpCodeSn()),
            updateData // 单次发送的升级数据
        )
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    // 一次性发送全部数据包
    fun attachSendUpdateDataListSync(update: ByteArray): List<ByteArray> {
        // 对升级数据计算CRC32
        val checkByte = CommonFuns.ffGetCrc32ByteArray(ByteUtil.concatAll(update), false)
        // Marks bulk mode so that packagingHeaderAndFooterByWuQi leaves the frame unwrapped for
        // dual devices.
        sendBlockStatus = 1
        // The length field is update.size + 5 + 4. The 5 covers the sequence byte and the four
        // CRC32 bytes, and the 4 is the offset address, so 100 update bytes give 109. The offset
        // is the one the device reported most recently, or firstOffsetAddress when none has been
        // reported.
        val updateData = ByteUtil.concatAll(
            byteArrayOf(), byteArrayOf(), ByteUtil.shortToByteArray((update.size + 5 +
                    (sendFirmwareUpdateBlockOffsetAddress ?: firstOffsetAddress).size).toShort(), false), byteArrayOf(
                handleOpCodeSn()
            ), sendFirmwareUpdateBlockOffsetAddress?:firstOffsetAddress,
            update, checkByte, byteArrayOf()
        )
        val updateDataLists = ArrayList<ByteArray>()
        // 对数据包进行分片，每片不能大于允许的大小
        val transmitSize = if (isSppMode) 550 else (bleMtu - 3)
        var index = 0
        // Example with SPP and a 1200-byte frame: the slices are 550, 550 and 100 bytes. The last
        // cut is trimmed to what remains, so stepping index by the full transmitSize still ends
        // the loop.
        if (updateData.size > transmitSize) {
            Log.e(TAG, "${updateData.size} = ${ProtocolUtil.byteFormatString(update)}")
            while (index < updateData.size) {
                val cutSize = if (
                    (updateData.size - index) > transmitSize
                ) transmitSize else (updateData.size - index)
                val splicingC =
                    ByteUtil.copyByte(
                        updateData, index, cutSize) // 当前分片的数据
                updateDataLists.add(splicingC) // 将分片好的数据添加到集合中
                index += transmitSize
            }
        } else {
            updateDataLists.add(updateData) // 不需要分片时整包放入集合
        }
        // The unsliced frame and its slice list share one sequence-number key, so a single
        // accepted reply clears both.
        sentDataFramesHashMap[opCodeSn] = updateData // 记录已发送的数据
        sendDataWholeFramesHashMap[opCodeSn] = updateDataLists // 记录已发送的数据
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return updateDataLists
    }

    // 一次性组包所有数据包
    fun attachSendFirmwareUpdateBlockList(
        updateDataLists: List<ByteArray>
    ): List<ByteArray> {
        // Turns each slice into its own frame: the length is slice size + 1 for the sequence byte.
        // Every slice is recorded in sentDataFramesHashMap, but the whole list is stored under the
        // last slice's number alone.
        val firmwareUpdateDataLists = ArrayList<ByteArray>()
        for (item in updateDataLists) {
            val lengthByteArray = ByteUtil.unIntToByteArray(item.size + 1, false)
            firmwareUpdateDataLists.add(
                attachSendFirmwareUpdateBlock(
                    lengthByteArray, item
                )
            )
        }
        sendDataWholeFramesHashMap[opCodeSn] = firmwareUpdateDataLists
        return firmwareUpdateDataLists
    }

    // 刷新固件状态
    fun attachDeviceRefreshFirmwareStatus(): ByteArray {
        sendBlockStatus = 0
        val loadData = byteArrayOf(
            (-0x40).toByte(), (-0x1a).toByte(),
            0x00, 0x01, handleOpCodeSn()
        )
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    // 发送自检的命令
    fun attachDeviceSyncFirmwareStatus(): ByteArray {
        sendBlockStatus = 0
        val loadData = byteArrayOf(
            (-0x40).toByte(), (-0x18).toByte(),
            0x00, 0x01, handleOpCodeSn()
        )
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    // 通知设备进入的通信模式
    fun attachNotifyUpdateMode(): ByteArray {
        // This frame has a single length-like byte instead of two, and it leaves sendBlockStatus
        // unchanged from the previous command.
        val loadData = byteArrayOf(
            (-0x40).toByte(), (-0x19).toByte(),
            1, handleOpCodeSn()
        )
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    // 设备重启的命令
    fun attachSetDeviceReboot(reset: ByteArray = byteArrayOf(0x00)): ByteArray {
        // A length of 2 covers the sequence byte and one reset byte; the default reset argument
        // supplies that single byte.
        sendBlockStatus = 0
        val loadData = ByteUtil.concatAll(byteArrayOf(
            (-0x40).toByte(), 0x03, 0x00, 0x02, handleOpCodeSn()
        ), reset)
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    /**
     * Uses the same two command bytes as attachNotifyUpdateMode, but with the standard two-byte
     * length field.
     */
    fun attachChangeDevice(): ByteArray {
        sendBlockStatus = 0
        val loadData = ByteUtil.concatAll(byteArrayOf(
            (-0x40).toByte(), (-0x19).toByte(), 0x00, 0x01, handleOpCodeSn()
        ))
        sentDataFramesHashMap[opCodeSn] = loadData
        Log.e(TAG, "$this${ByteUtil.byte2UInt(opCodeSn)}")
        return loadData
    }

    /**
     * Layout: bytes 2-3 give the payload length, and the payload starts at byte 4. Payload byte 0
     * must be 0 and byte 1 is the sequence number. Items follow as a length byte, then type and
     * data. Frames shorter than the declared length are rejected before copyOfRange can throw.
     */
    fun analysisDeviceInformation(dataArray: ByteArray): Int {
        if (dataArray.size < 4) return MSG_CHECK_ERROR
        val dataLength = ByteUtil.unIntFrom2Bytes(dataArray.copyOfRange(2, 4), 0, false)
        if (dataLength < 0 || dataLength > dataArray.size - 4) return MSG_CHECK_ERROR
        val receiveData = dataArray.copyOfRange(4, dataLength + 4)
        index = 0
        if (receiveData.size < 2) return MSG_CHECK_ERROR
        val checkLogType = receiveData.copyOfRange(0, 1)[0]
        if (checkLogType != 0x00.toByte()) return MSG_CHECK_ERROR
        // ++index is evaluated first, so the check reads payload byte 1 (range 1 to 2); the
        // following index++ moves to byte 2, where the first item's length byte sits.
        if (!checkReceiveOpCodeSn(receiveData, ++index, index + 1)) return MSG_IGNORE_THIS
        index++
        while (index < dataLength) {
            // 每项为 长度 + 类型 + 数据
            val analysisDeviceInformationSingleData = splitLengthAndData(receiveData)
            // A bad length makes splitLengthAndData return an empty array, and a type byte without
            // data gives size 1. Rejecting both also stops a zero-length item from looping
            // forever, and it guarantees that dataLoad below has at least one byte.
            if (analysisDeviceInformationSingleData.size <= 1) return MSG_CHECK_ERROR
            analysisDeviceInformationType(analysisDeviceInformationSingleData)
        }
        return MSG_CHECK_SUCCESS
    }

    /**
     * Byte 0 of the item is its type and the rest is its data. Unknown types are ignored. For type
     * 0, a 3-byte item sets one version and a 5-byte item sets both; other sizes change nothing.
     */
    private fun analysisDeviceInformationType(analysisDeviceInformationSingleData: ByteArray) {
        val type = analysisDeviceInformationSingleData.copyOfRange(0, 1)[0]
        val dataLoad: ByteArray = analysisDeviceInformationSingleData.copyOfRange(1, analysisDeviceInformationSingleData.size)
        when (type) {
            0x00.toByte() -> {
                if (analysisDeviceInformationSingleData.size == 3) {
                    versionInfos[0] = ByteUtil.unIntFrom2Bytes(
                        analysisDeviceInformationSingleData.copyOfRange(1, 3), 0, false
                    ).toString()
                } else if (analysisDeviceInformationSingleData.size == 5) {
                    versionInfos[0] = ByteUtil.unIntFrom2Bytes(
                        analysisDeviceInformationSingleData.copyOfRange(1, 3), 0, false
                    ).toString()
                    versionInfos[1] = ByteUtil.unIntFrom2Bytes(
                        analysisDeviceInformationSingleData.copyOfRange(3, 5), 0, false
                    ).toString()
                }
            }
            0x01.toByte() -> {
                if (dataLoad.size < 4) return
                vid = ByteUtil.bytesToHexString(dataLoad.copyOfRange(0, 2), false)
                pid = ByteUtil.bytesToHexString(dataLoad.copyOfRange(2, 4), false)
            }
            0x02.toByte() -> {
                if (dataLoad.size < 2) return
                // Bytes convert to Int with their sign, so a raw value above 127 is stored as a
                // negative number.
                multiBattery[0] = dataLoad[0].toInt()
                multiBattery[1] = dataLoad[1].toInt()
                println("multiBattery ${Arrays.toString(multiBattery)}")
            }
            0x03.toByte() -> {
                // Reading dataLoad[0] without a length check relies on the caller rejecting items
                // of size 1 or less.
                isTwsConnect = dataLoad[0] == 0x01.toByte()
                println("$isTwsConnect")
            }
            0x04.toByte() -> {
                isLeft = dataLoad[0] == 0x01.toByte()
                println("isLeft $isLeft")
            }
            0x05.toByte() -> {
                isDual = dataLoad[0] == 0x01.toByte()
                println("isDual $isDual")
            }
        }
    }

    /**
     * Reads the length byte at index, returns the next infoLength bytes and moves index past them.
     * Example: payload [00, sn, 03, 00, 01, 02] at index 2 returns [00, 01, 02] and leaves index
     * at 6. A length byte above 127 is negative as a Byte and gets rejected.
     */
    private fun splitLengthAndData(receiveData: ByteArray): ByteArray {
        if (index < 0 || index >= receiveData.size) return byteArrayOf()
        val infoLength = receiveData.copyOfRange(index, index + 1)[0] // 当前项的长度
        if (infoLength < 0 || infoLength > receiveData.size - index - 1) return byteArrayOf()
        val result = receiveData.copyOfRange(++index, index + infoLength)
        index += infoLength
        return result
    }

    /**
     * 解析升级文件的偏移地址与首次发送的数据大小
     */
    fun analysisDeviceUpdateFileInfoOffset(receiveData: ByteArray): Int {
        if (!Arrays.equals(receiveData.copyOfRange(0, 4), byteArrayOf())) {
            return MSG_CHECK_ERROR
        }
        // 固定好索引的位置，判断具体值
        if (receiveData.size == 12) {
            if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
            // 偏移地址四个字节
            System.arraycopy(receiveData, 6, offset, 0, 4)
            // 首次发送的数据大小
            System.arraycopy(receiveData, 10, length, 0, 2)
            return MSG_CHECK_SUCCESS
        }
        return MSG_CHECK_ERROR
    }

    /**
     * 解析是否可以升级
     */
    fun analysisDeviceIfCanUpdate(receiveData: ByteArray): Int {
        if (!Arrays.equals(receiveData.copyOfRange(0, 4), byteArrayOf())) {
            return MSG_CHECK_ERROR
        }
        // 固定好索引的位置，判断具体值
        if (receiveData.size == 7) {
            if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
            val checkCanUpdate = ByteArray(1)
            System.arraycopy(receiveData, 6, checkCanUpdate, 0, 1)
            canUpdateResult = checkCanUpdate[0]
            firstOffsetAddress = byteArrayOf(0x00, 0x00, 0x00, 0x00)
            sendFirmwareUpdateBlockOffsetAddress = null
            return MSG_CHECK_SUCCESS
        }
        return MSG_CHECK_ERROR
    }

    /**
     * 解析是否进入升级模式，以及首个偏移地址、首次长度和是否需要CRC32
     */
    fun analysisEnterUpdateMode(receiveData: ByteArray): Int {
        // The 13-byte minimum keeps bytes 7-12 in range. A status of 0x01 clears enterModeResult
        // and fails; any other status stores the offset (bytes 7-10) and length (bytes 11-12). The
        // CRC flag at byte 13 is read only when present, otherwise needCrc32 becomes null.
        if (receiveData.size < 13) return MSG_CHECK_ERROR
        if (!Arrays.equals(receiveData.copyOfRange(0, 3), byteArrayOf())) {
            Log.e("", "设备是否进入了升级模式响应命令校验不合格")
            return MSG_CHECK_ERROR
        }
        if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
        val checkEnterUpdateMode = ByteArray(1)
        System.arraycopy(receiveData, 6, checkEnterUpdateMode, 0, 1)
        if (checkEnterUpdateMode[0] == 0x01.toByte()) {
            enterModeResult = null
            return MSG_CHECK_ERROR
        }
        enterModeResult = checkEnterUpdateMode[0]
        // 偏移地址四个字节，首次发送长度两个字节
        System.arraycopy(receiveData, 7, firstOffsetAddress, 0, 4)
        System.arraycopy(receiveData, 11, firstDataLength, 0, 2)
        // 数据足够长时才带有是否需要CRC32
        val checkNeedCrc32 = if (receiveData.size >= 14) {
            val crc32ModeByteArray = ByteArray(1)
            System.arraycopy(receiveData, 13, crc32ModeByteArray, 0, 1)
            crc32ModeByteArray[0]
        } else null
        needCrc32 = checkNeedCrc32
        return MSG_CHECK_SUCCESS
    }

    /**
     * 是否退出升级校验
     */
    fun analysisExitUpdateMode(receiveData: ByteArray): Int {
        // Returns -1 for a bad frame instead of MSG_CHECK_ERROR. On success it returns status byte
        // 6 as a signed Int for the caller to interpret.
        if (!Arrays.equals(receiveData.copyOfRange(0, 4), byteArrayOf())) {
            return -1
        }
        // 固定好索引的位置，判断具体值
        if (receiveData.size == 7) {
            if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
            val checkEnterUpdateMode = ByteArray(1)
            System.arraycopy(receiveData, 6, checkEnterUpdateMode, 0, 1)
            return checkEnterUpdateMode[0].toInt()
        }
        return -1
    }

    /**
     * 解析发送升级数据块后的回复
     */
    fun analysisSendFirmwareUpdateBlock(receiveData: ByteArray): Int {
        // Status byte 4, when nonzero, returns success at once without checking the sequence
        // number. When it is 0, byte 5 is the sequence number and byte 6 the block result. A zero
        // result needs 15 bytes and copies offset (7-10), length (11-12) and delay (13-14) into
        // arrays allocated on first use.
        sendBlockStatus = 1
        if (receiveData.size <= 4 || !Arrays.equals(receiveData.copyOfRange(0, 2), byteArrayOf())) {
            return MSG_CHECK_ERROR
        }
        val isMaster = ByteArray(1)
        System.arraycopy(receiveData, 4, isMaster, 0, 1)
        statusResult = isMaster[0]
        if (statusResult == 0x00.toByte()) {
            if (receiveData.size < 7) return MSG_CHECK_ERROR
            if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
            val checkSendFirmwareBlockResult = ByteArray(1)
            System.arraycopy(receiveData, 6, checkSendFirmwareBlockResult, 0, 1)
            sendFirmwareUpdateBlockResult = checkSendFirmwareBlockResult[0]
            if (sendFirmwareUpdateBlockResult == 0x00.toByte()) {
                if (receiveData.size < 15) return MSG_CHECK_ERROR
                if (sendFirmwareUpdateBlockOffsetAddress == null) sendFirmwareUpdateBlockOffsetAddress = ByteArray(4)
                if (sendFirmwareUpdateBlockDataLength == null) sendFirmwareUpdateBlockDataLength = byteArrayOf(0x00, 0x00)
                if (sendFirmwareUpdateBlockDelayTime == null) sendFirmwareUpdateBlockDelayTime = byteArrayOf(0x00, 0x00)
                // 偏移地址、数据长度和延时时间
                System.arraycopy(receiveData, 7, sendFirmwareUpdateBlockOffsetAddress!!, 0, 4)
                System.arraycopy(receiveData, 11, sendFirmwareUpdateBlockDataLength!!, 0, 2)
                System.arraycopy(receiveData, 13, sendFirmwareUpdateBlockDelayTime!!, 0, 2)
                return MSG_CHECK_SUCCESS
            } else {
                // 结束错误，强制清除
                sendFirmwareUpdateBlockOffsetAddress = null
                sendFirmwareUpdateBlockDelayTime = null
                sendFirmwareUpdateBlockDataLength = null
            }
        } else {
            return MSG_CHECK_SUCCESS
        }
        return MSG_CHECK_ERROR
    }

    /**
     * 刷新固件状态的回复
     */
    fun analysisDeviceRefreshFirmwareStatus(receiveData: ByteArray): Int {
        // Going back to single-command mode means packagingHeaderAndFooterByWuQi wraps frames
        // again.
        sendBlockStatus = 0
        if (!Arrays.equals(receiveData.copyOfRange(0, 4), byteArrayOf())) {
            return MSG_CHECK_ERROR
        }
        // 固定好索引的位置，判断具体值
        if (receiveData.size == 7) {
            if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
            val checkSendFirmwareStatusResult = ByteArray(1)
            System.arraycopy(receiveData, 6, checkSendFirmwareStatusResult, 0, 1)
            updateResult = checkSendFirmwareStatusResult[0]
            return MSG_CHECK_SUCCESS
        }
        return MSG_CHECK_ERROR
    }

    /**
     * 设备自检的回复
     */
    fun analysisDeviceSyncResponse(receiveData: ByteArray): Int {
        if (!Arrays.equals(receiveData.copyOfRange(0, 4), byteArrayOf())) {
            return MSG_CHECK_ERROR
        }
        // A 7-byte reply always stores byte 6 in syncResult, but only a value of 0 counts as
        // success.
        if (receiveData.size == 7) {
            if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
            val checkSendFirmwareStatusResult = receiveData[6]
            syncResult = checkSendFirmwareStatusResult
            if (checkSendFirmwareStatusResult == 0x00.toByte()) {
                return MSG_CHECK_SUCCESS
            }
        }
        return MSG_CHECK_ERROR
    }

    fun analysisNotifyUpdateMode(receiveData: ByteArray): Int {
        if (!Arrays.equals(receiveData.copyOfRange(0, 4), byteArrayOf())) {
            return MSG_CHECK_ERROR
        }
        // Notify and reboot replies are 6 bytes long with the sequence number at byte 5. The value
        // returned or stored is byte 4.
        if (receiveData.size == 6) {
            if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
            val checkNotifyUpdateMode = ByteArray(1)
            System.arraycopy(receiveData, 4, checkNotifyUpdateMode, 0, 1)
            return checkNotifyUpdateMode[0].toInt()
        }
        return MSG_CHECK_ERROR
    }

    fun analysisSetDeviceReboot(receiveData: ByteArray): Int {
        if (!Arrays.equals(receiveData.copyOfRange(0, 4), byteArrayOf())) {
            return MSG_CHECK_ERROR
        }
        if (receiveData.size == 6) {
            if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
            val checkReset = ByteArray(1)
            System.arraycopy(receiveData, 4, checkReset, 0, 1)
            resetResult = checkReset[0]
            return MSG_CHECK_SUCCESS
        }
        return MSG_CHECK_ERROR
    }

    fun analysisDeviceChangeDeviceResponse(receiveData: ByteArray): Int {
        if (!Arrays.equals(receiveData.copyOfRange(0, 4), byteArrayOf())) {
            return MSG_CHECK_ERROR
        }
        // A status of 0 maps to MSG_CHECK_SUCCESS; any other status byte is returned as a signed
        // Int.
        if (receiveData.size == 7) {
            if (!checkReceiveOpCodeSn(receiveData, 5, 6)) return MSG_IGNORE_THIS
            val checkReset = ByteArray(1)
            System.arraycopy(receiveData, 6, checkReset, 0, 1)
            val result = checkReset[0].toInt()
            return if (result == 0) MSG_CHECK_SUCCESS else result
        }
        return MSG_CHECK_ERROR
    }

    /**
     * 封包小蜜切换算法
     */
    fun packagingHeaderAndFooterByXiaoMi(dataArray: ByteArray): ByteArray {
        return ByteUtil.concatAll(
            byteArrayOf(), dataArray, byteArrayOf()
        )
    }

    /**
     * 封包WQ切换算法
     */
    fun packagingHeaderAndFooterByWuQi(dataArray: ByteArray): ByteArray {
        // Wraps the frame unless bulk mode is set and the device is known to be dual; in that case
        // the frame goes out unchanged.
        return if (sendBlockStatus != 1 || isDual != true) {
            ByteUtil.concatAll(
                byteArrayOf(), dataArray, byteArrayOf()
            )
        } else {
            dataArray
        }
    }

    /**
     * 解包该WQ算法
     */
    fun deblockingHeaderAndFooterByWuQi(receiveData: ByteArray): ByteArray {
        // Returns the bytes between a matching three-byte head and one-byte tail; otherwise it
        // returns a fixed four-byte array instead of throwing. Input shorter than three bytes
        // still throws from copyOfRange.
        return if (Arrays.equals(
                receiveData.copyOfRange(0, 3), byteArrayOf()
            ) && Arrays.equals(
                receiveData.copyOfRange(
                    receiveData.size - 1, receiveData.size
                ), byteArrayOf()
            )
        ) receiveData.copyOfRange(3, receiveData.size - 1)
        else byteArrayOf(0x00, 0x00, 0x00, 0x00)
    }

    /**
     * Applies the same head, tail and fallback rules as deblockingHeaderAndFooterByWuQi.
     */
    fun deblockingHeaderAndFooterByXiaoMi(receiveData: ByteArray): ByteArray {
        return if (Arrays.equals(
                receiveData.copyOfRange(0, 3), byteArrayOf()
            ) && Arrays.equals(
                receiveData.copyOfRange(
                    receiveData.size - 1, receiveData.size
                ), byteArrayOf()
            )
        ) receiveData.copyOfRange(3, receiveData.size - 1)
        else byteArrayOf(0x00, 0x00, 0x00, 0x00)
    }

    /**
     * Takes the single byte at index (callers pass index + 1 as limit) and checks it against the
     * shared pending map. A true result consumes the entry, so checking the same reply twice fails
     * the second time.
     */
    private fun checkReceiveOpCodeSn(
        receiveData: ByteArray,
        index: Int,
        limit: Int
    ): Boolean {
        val requestOpCodeSn = receiveData.copyOfRange(index, limit)
        return if (handleReceiveOpCodeSn(requestOpCodeSn[0])) true else false
    }
}

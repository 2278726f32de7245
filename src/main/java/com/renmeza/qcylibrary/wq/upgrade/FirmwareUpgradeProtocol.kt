/*
 * Builds and parses the byte frames of a firmware-upgrade exchange with a device. Each builder
 * takes the next per-instance sequence number and records the frame under it in the shared
 * sentCommands map (multi-frame output also goes into pendingPackets). A parser that accepts a
 * response removes the number the device echoes back, so the maps hold only commands still waiting
 * for a reply. Parsers check a header and length, then copy fields at fixed offsets into public
 * properties that later builders read: parseVersionInfo fills crcBytes for buildUpdateCommand, and
 * parseDataBlock and parseStatusPacket decide which file id buildPackagedCommand sends.
 * packetMode, set by the builders and by parseDataBlock, decides whether wrapIfNeeded adds outer
 * framing.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import org.beldetec.android.wuqibluetooth.utils.CommonFuns
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter
import java.util.concurrent.ConcurrentHashMap

class FirmwareUpgradeProtocol {
    val TAG = "while"

    /**
     * Set from a tag-1 entry of a multi-packet response, as a hex string of two bytes.
     */
    var hardwareVersion : String ? = null
    var softwareVersion : String ? = null

    /**
     * Two slots filled by tag-0 entries; the second slot changes only when the entry carries two
     * values.
     */
    var batteryValues = arrayOfNulls<String>(2)

    var code: Int? = null

    /**
     * Accepts only a 6-byte response with a matching header. Byte 5 is the echoed sequence number
     * and byte 4 is returned as a signed int, so 0xFF gives -1; this can never collide with
     * FAILURE_CODE (-300).
     */
    fun parseAck(response: ByteArray): Int {
        return if (response.copyOfRange(0, 4)
                .contentEquals(byteArrayOf()) && response.size == 6
        ) {
            val opCodeSn = response.copyOfRange(5, 6)[0]
            confirmOpCodeSn(opCodeSn)
            val result = byteArrayOf(0)
            response.copyInto(result, 0, 4, 5)
            result[0].toInt()
        } else FAILURE_CODE
    }

    /**
     * Clears a sequence number like confirmOpCodeSn but logs the pending map when the number is
     * unknown; only parseAckValue uses it.
     */
    private fun acknowledgeSn(sn: Byte) {


        if (sentCommands.containsKey(sn)) {
            sentCommands.remove(sn)
            pendingPackets.remove(sn)
        } else {
            Log.e(TAG, " handleReciveOpCodeSn $sn  -- $sentCommands")
            Log.e(TAG, "接收不正确数据 ")
        }
    }

    /**
     * 0 after most builders and parseStatus, 1 after parseDataBlock and buildPackagedCommand;
     * wrapIfNeeded leaves data unwrapped only when this is 1.
     */
    var packetMode: Int? = 0

    /**
     * Five bytes: two fixed bytes, 0 and 1, then a fresh sequence number. The same layout is used
     * by buildModeCommand, buildStartCommand, buildStatusCommand and buildRequestCommand.
     */
    fun buildQueryCommand(): ByteArray {
        packetMode = 0
        val command = byteArrayOf(
            0xC0.toByte(),
            0xE4.toByte(),
            0, 1,
            nextOpCodeSn()
        )
        // opCodeSn already holds the number just placed in the frame, because nextOpCodeSn ran
        // while the array was being built.
        sentCommands[opCodeSn] = command
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return command
    }

    /**
     * Filled from bytes 10–11 of the version response; buildUpdateCommand reads it, so that
     * response must be parsed first or the value read is 0.
     */
    var crcBytes = byteArrayOf(0, 0)
    var timeBytes = byteArrayOf(0, 0, 0, 0)

    var mode: Byte? = null
    var fileId = byteArrayOf(0, 0, 0, 0)
    val versionCode = byteArrayOf(0, 0)
    var flag: Byte? = null

    /**
     * Stores byte 4 in switchState and reports success whenever the header and the 6-byte length
     * match; the value itself is not checked.
     */
    fun parseFileId(response: ByteArray): Int {
        return if (response.copyOfRange(0, 4)
                .contentEquals(byteArrayOf()) && response.size == 6
        ) {
            val i = response.copyOfRange(5, 6)[0]
            confirmOpCodeSn(i)
            val copy = byteArrayOf(0)
            response.copyInto(copy, 0, 4, 5)
            switchState = copy[0]
            SUCCESS_CODE
        } else FAILURE_CODE
    }

    var errorCode: Byte? = null

    /**
     * Needs exactly 7 bytes; byte 6 is kept in errorCode and only 0 counts as success.
     */
    fun parseSetMode(response: ByteArray): Int {
        return if (response.copyOfRange(0, 4)
                .contentEquals(byteArrayOf()) && response.size == 7
        ) {
            val i = response.copyOfRange(5, 6)[0]
            confirmOpCodeSn(i)
            val result = response[6]
            errorCode = result
            if (result == 0.toByte()) SUCCESS_CODE else FAILURE_CODE
        } else FAILURE_CODE
    }

    fun buildModeCommand(): ByteArray {
        packetMode = 0
        val command = byteArrayOf(
            0xC0.toByte(),
            0xE6.toByte(),
            0, 1,
            nextOpCodeSn()
        )
        sentCommands[opCodeSn] = command
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return command
    }

    fun buildStartCommand(): ByteArray {
        packetMode = 0
        val command = byteArrayOf(
            0xC0.toByte(),
            0xE1.toByte(),
            0, 1,
            nextOpCodeSn()
        )
        sentCommands[opCodeSn] = command
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return command
    }

    /**
     * Checks only the first three header bytes and not the length. Byte 6 set to 1 means failure.
     * Otherwise file id (7–10) and version code (11–12) are copied, so the response must have at
     * least 13 bytes or copyInto throws. Byte 13 is optional.
     */
    fun parseUpgradeModeResponse(response: ByteArray): Int {
        return if (response.copyOfRange(0, 3).contentEquals(byteArrayOf())) {
            val i = response.copyOfRange(5, 6)[0]
            confirmOpCodeSn(i)
            val copy = byteArrayOf(0)
            response.copyInto(copy, 0, 6, 7)
            if (copy[0] == 1.toByte()) {
                resultCode = null
                FAILURE_CODE
            } else {
                resultCode = copy[0]
                response.copyInto(this.fileId, 0, 7, 11)
                response.copyInto(this.versionCode, 0, 11, 13)
                if (response.size >= 14) {
                    val s1 = byteArrayOf(0)
                    response.copyInto(s1, 0, 13, 14)
                    flag = s1[0]
                } else flag = null
                SUCCESS_CODE
            }
        } else {
            Log.e("", "设备是否进入了升级模式响应命令校验不合格")
            FAILURE_CODE
        }
    }

    var resultCode: Byte? = null

    /**
     * Puts the value read from crcBytes plus one into a 16-bit field, then the sequence number and
     * the caller's payload. Example: if crcBytes reads as 16, the field encodes 17.
     */
    fun buildUpdateCommand(updateFileFlagInfo: ByteArray): ByteArray {
        packetMode = 0
        val distanceBytes = ByteUtils.intToBytes16(
            (ByteUtils.readUint16At(crcBytes, 0, false)) + 1,
            false
        )
        val command = ByteUtils.concat(
            byteArrayOf(),
            distanceBytes,
            byteArrayOf(nextOpCodeSn()),
            updateFileFlagInfo
        )
        sentCommands[opCodeSn] = command
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return command
    }

    /**
     * Returns SUCCESS_CODE for a zero byte 6; any other value is returned raw and signed, so it
     * stays within -128..127.
     */
    fun parseResultValue(response: ByteArray): Int {
        return if (response.copyOfRange(0, 4)
                .contentEquals(byteArrayOf()) && response.size == 7
        ) {
            val opCodeSn = response.copyOfRange(5, 6)[0]
            confirmOpCodeSn(opCodeSn)
            val result = byteArrayOf(0)
            response.copyInto(result, 0, 6, 7)
            val resultValue = result[0].toInt()
            if (resultValue == 0) SUCCESS_CODE else resultValue
        } else FAILURE_CODE
    }

    /**
     * Besides storing byte 6 in mode, this zeroes fileId and drops fileInfo, so the next
     * buildPackagedCommand sends four zero bytes as its file id.
     */
    fun parseStatusPacket(response: ByteArray): Int {
        return if (response.copyOfRange(0, 4)
                .contentEquals(byteArrayOf()) && response.size == 7
        ) {
            confirmOpCodeSn(response.copyOfRange(5, 6)[0])
            val result = byteArrayOf(0)
            response.copyInto(result, 0, 6, 7)
            mode = result[0]

            fileId = byteArrayOf(0, 0, 0, 0)
            fileInfo = null
            SUCCESS_CODE
        } else FAILURE_CODE
    }

    fun buildStatusCommand(): ByteArray {
        packetMode = 0
        val command = byteArrayOf(
            0xC0.toByte(),
            0xE3.toByte(),
            0, 1,
            nextOpCodeSn()
        )
        sentCommands[opCodeSn] = command
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return command
    }

    /**
     * Byte arithmetic wraps, so after 127 the next number is -128, and numbers repeat after 256
     * commands.
     */
    private fun nextOpCodeSn(): Byte {
        ++opCodeSn
        return opCodeSn
    }

    fun buildRequestCommand(): ByteArray {
        packetMode = 0
        val command = byteArrayOf(
            0xC0.toByte(),
            0xE8.toByte(),
            0, 1,
            nextOpCodeSn()
        )
        sentCommands[opCodeSn] = command
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return command
    }

    var status: Byte? = null
    var dataStatus: Byte? = null

    /**
     * The maps are companion-level, so this drops pending entries recorded by every instance, not
     * only this one.
     */
    fun clearCaches() {
        resetSn()
        sentCommands.clear()
        pendingPackets.clear()
    }

    /**
     * Per instance, while sentCommands and pendingPackets are shared; two instances may therefore
     * record under the same number and overwrite each other.
     */
    private var opCodeSn: Byte = 0

    fun resetSn() {
        opCodeSn = 0
    }

    /**
     * Needs exactly 12 bytes: bytes 6–9 go to timeBytes and bytes 10–11 to crcBytes, both copied
     * in place into the existing arrays.
     */
    fun parseVersionInfo(response: ByteArray): Int {
        return if (response.copyOfRange(0, 4)
                .contentEquals(byteArrayOf()) && response.size == 12
        ) {
            val opCodeSn = response.copyOfRange(5, 6)[0]
            confirmOpCodeSn(opCodeSn)
            response.copyInto(timeBytes, 0, 6, 10)
            response.copyInto(crcBytes, 0, 10, 12)
            SUCCESS_CODE
        } else FAILURE_CODE
    }

    /**
     * Each input becomes its own frame with a new sequence number and a length field of size + 1.
     * The whole list is stored under the last number only. Example: with opCodeSn at 4, three
     * items get 5, 6 and 7, and the list is kept under 7.
     */
    fun buildPacketList(updateDataLists: MutableList<ByteArray>): MutableList<ByteArray> {
        val result = mutableListOf<ByteArray>()
        for (command in updateDataLists) {
            val distanceBytes2 = ByteUtils.intToBytes16(command.size + 1, false)
            result.add(buildFrame(distanceBytes2, command))
        }
        pendingPackets[opCodeSn] = result
        return result
    }

    fun buildFrame(lengthByteArray: ByteArray, updateData: ByteArray): ByteArray {
        packetMode = 0
        val command = ByteUtils.concat(
            byteArrayOf(),
            lengthByteArray,
            byteArrayOf(nextOpCodeSn()),
            updateData
        )

        // Each frame is recorded individually, so each can be cleared by its own acknowledgement.
        sentCommands[opCodeSn] = command
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return command
    }

    var switchState: Byte? = null

    private var readOffset = 0

    // 读取一个以长度字节开头的数据段
    private fun readLengthPrefixed(packet: ByteArray): ByteArray {
        // Reads a size byte at readOffset, then advances past it before copying. Example: offset 2
        // with size 3 returns bytes 3–5 and leaves readOffset at 6.
        val size = packet.copyOfRange(readOffset, readOffset + 1)[0]
        val copyOfRange = packet.copyOfRange(++readOffset, readOffset + size)
        readOffset += size
        return copyOfRange
    }

    var isReady: Boolean? = null

    /**
     * Sets packetMode to 1 before any check. A non-zero status byte 4 returns SUCCESS_CODE without
     * reading further or confirming a sequence number.
     */
    fun parseDataBlock(response: ByteArray): Int {
        packetMode = 1
        return if (response.copyOfRange(0, 2).contentEquals(byteArrayOf()) && response.size > 4) {
            val copy = byteArrayOf(0)
            response.copyInto(copy, 0, 4, 5)
            dataStatus = copy[0]
            if (dataStatus == 0.toByte()) {
                val opCodeSn = response.copyOfRange(5, 6)[0]

                val copy6 = byteArrayOf(0)
                response.copyInto(copy6, 0, 6, 7)
                subCode = copy6[0]
                // Needs at least 15 bytes here. The three arrays are created once and then
                // overwritten in place; a non-zero sub code nulls them and leaves the sequence
                // number pending.
                if (subCode == 0.toByte()) {
                    if (fileInfo == null) fileInfo = byteArrayOf(0, 0, 0, 0)
                    if (dataBlock == null) dataBlock = byteArrayOf(0, 0)
                    if (extraData == null) extraData = byteArrayOf(0, 0)
                    response.copyInto(fileInfo!!, 0, 7, 11)
                    response.copyInto(dataBlock!!, 0, 11, 13)
                    response.copyInto(extraData!!, 0, 13, 15)
                    confirmOpCodeSn(opCodeSn)
                    SUCCESS_CODE
                } else {
                    fileInfo = null
                    extraData = null
                    dataBlock = null
                    FAILURE_CODE
                }
            } else SUCCESS_CODE
        } else FAILURE_CODE
    }

    var fileInfo: ByteArray? = null
    var dataBlock: ByteArray? = null
    var extraData: ByteArray? = null
    var subCode: Byte? = null

    /**
     * Four bytes without the 0 before the 1 used by buildEndCommandFrame, and packetMode is left
     * unchanged.
     */
    fun buildEndCommand(): ByteArray {


        val result = byteArrayOf(
            0xC0.toByte(),
            0xE7.toByte(),
            1,
            nextOpCodeSn()
        )

        sentCommands[opCodeSn] = result
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return result
    }

    fun buildEndCommandFrame(): ByteArray {
        packetMode = 0
        val command = ByteUtils.concat(
            byteArrayOf(
                0xC0.toByte(),
                0xE7.toByte(),
                0, 1,
                nextOpCodeSn()
            )
        )
        sentCommands[opCodeSn] = command
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return command
    }

    /**
     * Does not advance the sequence number, so this replaces whatever sentCommands held under the
     * current number with an empty array.
     */
    fun buildEmptyCommand(): ByteArray {
        packetMode = 0
        val result = byteArrayOf()
        sentCommands[opCodeSn] = result
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return result
    }

    /**
     * Header with 0 and 2 instead of 0 and 1, followed by the caller's payload, which defaults to
     * a single zero byte.
     */
    fun buildMultiPacketCommand(reset: ByteArray = byteArrayOf(0)): ByteArray {
        packetMode = 0
        val command = ByteUtils.concat(
            byteArrayOf(
                0xC0.toByte(),
                0x03,
                0,
                2,
                nextOpCodeSn()
            ),
            reset
        )
        sentCommands[opCodeSn] = command
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return command
    }

    /**
     * Returns the bytes between a three-byte prefix and a one-byte suffix when both match;
     * otherwise returns four zero bytes. Input shorter than three bytes makes copyOfRange throw.
     * unwrapFrame behaves the same way.
     */
    fun stripFrame(response: ByteArray): ByteArray {
        if (response.copyOfRange(0, 3)
                .contentEquals(byteArrayOf()) && response.copyOfRange(
                response.size - 1,
                response.size
            ).contentEquals(byteArrayOf())
        ) {
            return response.copyOfRange(3, response.size - 1)
        }
        return byteArrayOf(0, 0, 0, 0)
    }

    /**
     * Bytes 2–3 give the payload length and the payload starts at byte 4. The payload's byte 0
     * must be 0 and its byte 1 is the echoed sequence number; length-prefixed entries follow until
     * readOffset reaches the length.
     */
    fun parseMultiPacket(response: ByteArray): Int {

        val value = ByteUtils.readUint16At(response.copyOfRange(2, 4), 0, false)


        val itemData = response.copyOfRange(4, value + 4)
        // readOffset is instance state shared with readLengthPrefixed, so it must restart for each
        // response.
        readOffset = 0
        val operateId = itemData.copyOfRange(0, 1)[0]
        if (operateId != 0.toByte()) {
            return FAILURE_CODE
        }
        val i1 = itemData.copyOfRange(++readOffset, readOffset + 1)[0]
        confirmOpCodeSn(i1)
        readOffset++
        while (readOffset < value) {
            val temp = readLengthPrefixed(itemData)
            // An entry of one byte or less stops parsing with failure, but entries before it have
            // already updated the properties.
            if (temp.size > 1) {
                parseSubPacket(temp)
            } else {
                return FAILURE_CODE
            }
        }
        return SUCCESS_CODE
    }

    var batteryLevels = arrayOfNulls<Int>(2)
    var isEnabled: Boolean? = null

    /**
     * The first byte is a tag and the rest is the payload; unknown tags are ignored.
     */
    private fun parseSubPacket(packetBytes: ByteArray) {
        val firstByte = packetBytes.copyOfRange(0, 1)[0]
        val subBytes = packetBytes.copyOfRange(1, packetBytes.size)
        when (firstByte) {
            0.toByte() -> {
                // Tag 0 accepts only totals of 3 or 5 bytes, meaning one or two 16-bit values;
                // other sizes change nothing.
                if (packetBytes.size == 3) {
                    batteryValues[0] =
                        ByteUtils.readUint16At(packetBytes.copyOfRange(1, 3), 0, false)
                            .toString()
                } else if (packetBytes.size == 5) {
                    batteryValues[0] =
                        ByteUtils.readUint16At(packetBytes.copyOfRange(1, 3), 0, false)
                            .toString()
                    batteryValues[1] =
                        ByteUtils.readUint16At(packetBytes.copyOfRange(3, 5), 0, false)
                            .toString()
                }
            }

            1.toByte() -> {
                hardwareVersion = ByteUtils.toHexString(
                    subBytes.copyOfRange(0, 2),
                    false
                )
                softwareVersion = ByteUtils.toHexString(
                    subBytes.copyOfRange(2, 4),
                    false
                )
            }

            2.toByte() -> {
                // Byte.toInt keeps the sign, so a raw 0xC8 is stored as -56, not 200.
                batteryLevels[0] = subBytes[0].toInt()
                batteryLevels[1] = subBytes[1].toInt()
                println("multiBattery ${batteryLevels.contentToString()}")
            }

            3.toByte() -> {
                // Tags 3, 4 and 5 set true only for exactly 1; any other byte gives false.
                isReady = subBytes[0] == 1.toByte()
                println("$isReady")
            }

            4.toByte() -> {
                isLeft = subBytes[0] == 1.toByte()
                println("isLeft $isLeft")
            }

            5.toByte() -> {
                // Read by wrapIfNeeded: only when this is true and packetMode is 1 does outgoing
                // data skip the outer wrapping.
                isEnabled = subBytes[0] == 1.toByte()
                println("isDual $isEnabled")
            }

        }
    }

    var isLeft: Boolean? = null

    /**
     * Also resets packetMode to 0; byte 6 becomes status.
     */
    fun parseStatus(response: ByteArray): Int {
        packetMode = 0
        return if (response.copyOfRange(0, 4)
                .contentEquals(byteArrayOf()) && response.size == 7
        ) {
            val i = response.copyOfRange(5, 6)[0]
            confirmOpCodeSn(i)
            val copy = byteArrayOf(0)
            response.copyInto(copy, 0, 6, 7)
            status = copy[0]
            SUCCESS_CODE
        } else FAILURE_CODE
    }

    private fun restartSn(): Byte {
        opCodeSn = 0
        return opCodeSn
    }

    /**
     * Same checks as parseResultValue, but returns the raw byte 6 and returns -1 rather than
     * FAILURE_CODE on a mismatch.
     */
    fun parseAckValue(response: ByteArray): Int {
        return if (response.copyOfRange(0, 4)
                .contentEquals(byteArrayOf()) && response.size == 7
        ) {
            val opCodeSn = response.copyOfRange(5, 6)[0]
            acknowledgeSn(opCodeSn)
            val result = byteArrayOf(0)
            response.copyInto(result, 0, 6, 7)
            result[0].toInt()
        } else -1
    }


    fun addBomPrefix(data: ByteArray): ByteArray {
        return ByteUtils.concat(byteArrayOf(), data, byteArrayOf())
    }

    fun unwrapFrame(response: ByteArray): ByteArray {
        if (response.copyOfRange(0, 3)
                .contentEquals(byteArrayOf()) && response.copyOfRange(
                response.size - 1,
                response.size
            ).contentEquals(byteArrayOf())
        ) {
            return response.copyOfRange(3, response.size - 1)
        }
        return byteArrayOf(0, 0, 0, 0)
    }

    fun wrapIfNeeded(data: ByteArray): ByteArray {
        // A null packetMode or a mode other than 1 always wraps, whatever isEnabled holds.
        return if (packetMode == null || packetMode != 1 || isEnabled != true) ByteUtils.concat(
            byteArrayOf(),
            data,
            byteArrayOf()
        ) else data
    }

    fun buildPackagedCommand(update: ByteArray): MutableList<ByteArray> {
        // The checksum covers only the update payload, not the header, file id or sequence number.
        val crc = CommonFuns.ffGetCrc32ByteArray(ByteUtils.concat(update), false)
        packetMode = 1
        // Uses the file id from the last successful data block response, or the one from the
        // upgrade-mode response when none is held.
        val fileIdBytes = fileInfo ?: fileId
        val data = ByteUtils.concat(
            byteArrayOf(),
            byteArrayOf(
                0xC0.toByte(),
                0xE5.toByte()
            ),
            ByteUtils.shortToBytes((5 + fileIdBytes.size + update.size).toShort(), false),
            byteArrayOf(nextOpCodeSn()),
            fileIdBytes,
            update,
            crc,
            byteArrayOf(0x33)
        )

        val result = mutableListOf<ByteArray>()
        // Frames over 550 bytes are split at 550-byte offsets. Example: 1200 bytes give chunks
        // starting at 0, 550 and 1100, with lengths 550, 550 and 100.
        if (data.size > 550) {
            Log.e(TAG, "${data.size} = ${HexFormatter.toHexString(update)}")

            var offset = 0
            while (offset < data.size) {
                val length = minOf(550, data.size - offset)
                val chunk = ByteUtils.copyOfRange(data, offset, length)
                result.add(chunk)
                offset += 550
            }
        } else {
            result.add(data)
        }
        // The full frame and its chunks share one sequence number, so a single acknowledgement
        // clears both.
        sentCommands[opCodeSn] = data
        pendingPackets[opCodeSn] = result
        Log.e(TAG, "${this}${opCodeSn.toInt()}")
        return result
    }


    companion object {
        const val FAILURE_CODE = -300
        const val SUCCESS_CODE: Int = 300

        val pendingPackets: MutableMap<Byte?, MutableList<ByteArray>> =
            ConcurrentHashMap<Byte?, MutableList<ByteArray>>()
        /**
         * Keyed by sequence number; an entry stays until a parser confirms that number or
         * clearCaches runs.
         */
        val sentCommands: MutableMap<Byte?, ByteArray> = ConcurrentHashMap<Byte?, ByteArray>()
        val sentTimes: MutableMap<Byte?, Long> = ConcurrentHashMap<Byte?, Long>()

        /**
         * Silently ignores unknown numbers, so duplicate or late replies have no effect.
         */
        fun confirmOpCodeSn(sn: Byte) {
            if (sentCommands.containsKey(sn)) {
                sentCommands.remove(sn)
                pendingPackets.remove(sn)
            }
        }
    }
}

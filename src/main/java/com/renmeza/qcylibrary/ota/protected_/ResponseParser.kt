/*
 * Decodes a framed response into up to two number strings: parse strips the frame, parseTlv checks
 * a four-byte header holding a 16-bit payload length, and readChunk walks length-prefixed entries
 * that parseResults stores. offset and results are object state shared by all calls; results is
 * never cleared, so slots a response leaves unset keep earlier values.
 */
package com.renmeza.qcylibrary.ota.protected_

import com.renmeza.qcylibrary.wq.firmware.ByteUtils

object ResponseParser {

    private var offset = 0
    private val results: Array<String?> = arrayOfNulls(2)

    /**
     * Returns the bytes after the unsigned length byte at offset and moves offset past them:
     * length 3 at offset 2 yields bytes 3 to 5, offset 6. Empty if offset or length overruns.
     */
    private fun readChunk(src: ByteArray): ByteArray {
        if (offset < 0 || offset >= src.size) return byteArrayOf()
        val length = src.copyOfRange(offset, offset + 1)[0].toInt() and 0xFF
        if (length > src.size - offset - 1) return byteArrayOf()
        val chunk = src.copyOfRange(offset + 1, offset + 1 + length)
        offset += 1 + length
        return chunk
    }

    private fun parseTlv(input: ByteArray): Array<String?>? {
        if (input.size < 4) return null
        val length = ByteUtils.readUint16At(input.copyOfRange(2, 4), 0, false).toInt()
        // Length must cover both header bytes and fit the input; unwrap's four-zero fallback reads
        // as 0 and fails here.
        if (length < 2 || length > input.size - 4) return null
        val payload = input.copyOfRange(4, 4 + length)
        offset = 0
        when (payload.copyOfRange(0, 1)[0].toInt()) {
            0 -> {
                // The second header byte is read but not checked
                payload.copyOfRange(1, 2)[0]
                offset = 2
                while (offset < length) {
                    val chunk = readChunk(payload)
                    // A kind byte alone, or a failed read, rejects the whole response.
                    if (chunk.size <= 1) return null
                    parseResults(chunk)
                }
            }
            else -> return null
        }
        return results
    }

    /**
     * Only kind 0 is stored: 3 bytes fill slot 0, 5 bytes fill both; other chunks change nothing.
     */
    private fun parseResults(chunk: ByteArray): Array<String?> {
        val kind = chunk.copyOfRange(0, 1)[0].toInt()
        when (kind) {
            0 -> when (chunk.size) {
                3 -> results[0] = ByteUtils.readUint16At(chunk.copyOfRange(1, 3), 0, false).toString()
                5 -> {
                    results[0] = ByteUtils.readUint16At(chunk.copyOfRange(1, 3), 0, false).toString()
                    results[1] = ByteUtils.readUint16At(chunk.copyOfRange(3, 5), 0, false).toString()
                }
            }
        }
        return results
    }

    private fun unwrap(data: ByteArray): ByteArray {
        return if (data.size >= 4 &&
            data.copyOfRange(0, 3).contentEquals(byteArrayOf()) &&
            data.copyOfRange(data.size - 1, data.size).contentEquals(byteArrayOf())) {
            data.copyOfRange(3, data.size - 1)
        } else {
            byteArrayOf(0, 0, 0, 0)
        }
    }

    private fun wrap(original: ByteArray): ByteArray {
        return ByteUtils.concat(byteArrayOf(), original, byteArrayOf())
    }

    fun buildPacket(): ByteArray {
        val payload = byteArrayOf()
        return wrap(payload)
    }

    fun parse(response: ByteArray): Array<String?>? {
        val data = unwrap(response)
        return parseTlv(data)
    }
}

package org.beldetec.android.wuqibluetooth.utils

import java.io.RandomAccessFile

object ReadFromFileUtil {
    /**
     * length bytes of the file at filePath from offset, fewer at its end; null if it can't be read.
     */
    fun readFileByIndexByte(filePath: String, offset: Long, length: Int): ByteArray? {
        return try {
            RandomAccessFile(filePath, "r").use { file ->
                val data = ByteArray(length)
                file.seek(offset)
                var read = 0
                // One read may return fewer bytes than asked, so this loops until length is
                // reached or the file ends.
                while (read < length) {
                    val n = file.read(data, read, length - read)
                    if (n < 0) break
                    read += n
                }
                // Callers must check the size, because a short read comes back trimmed; a negative
                // offset or length ends in the catch and null.
                if (read == length) data else data.copyOf(read)
            }
        } catch (e: Exception) {
            WQLog.writeLogE("ReadFromFileUtil", "readFileByIndexByte $filePath: ${e.message}")
            null
        }
    }
}

/*
 * Reads, rewrites and appends text files through one shared current path. readFromFile(pathStr)
 * also sets that path, so later writeToFile, clear and writeLogcatFile act on the last file read.
 * handleFileToDumpLogStyle relies on this to reformat a file in place.
 */
package org.beldetec.android.wuqibluetooth.utils

import android.os.Environment
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils

object FileToolUtil {

    var path = ""
    private var fileName = ""

    /* Checks if external storage is available for read and write */
    val isExternalStorageWritable: Boolean
        get() = (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)


    /* Checks if external storage is available to at least read */
    val isExternalStorageReadable: Boolean
        get() = (Environment.getExternalStorageState()
                in setOf(
                Environment.MEDIA_MOUNTED,
                Environment.MEDIA_MOUNTED_READ_ONLY
        ))

    fun writeToFile(content: String) {
        // Content is always appended, not overwritten; if the file cannot be created, the write is
        // silently skipped.
        if (FileUtils.createOrExistsFile(path)) {
            FileIOUtils.writeFileFromString(path, content, true)
        }
    }

    /**
     * Returns an empty string when the file does not exist, but path is updated either way.
     */
    fun readFromFile(pathStr: String): String {
        path = pathStr
        if (FileUtils.isFileExists(pathStr)) {
            return FileIOUtils.readFile2String(path)!!
        }
        return ""
    }

    fun readFromFile(): String {
        return readFromFile(path)
    }

    fun clear() {
        FileUtils.delete(path)
    }

    /**
     * The whole file is read into memory before clear() deletes it. It is then rewritten as a
     * header line plus one line per length-character chunk, each spaced into pairs, so "0A1B"
     * becomes "0A 1B".
     */
    fun handleFileToDumpLogStyle(
            path: String,
            address: String,
            lengthStr: String,
            length: Int
    ) {
        val dataStr: String = readFromFile(path)
        val data = splitStringToList(dataStr, length)
        if (data.isNullOrEmpty()) {
            return
        }
        clear()
        writeToFile("address:$address length:$lengthStr \n")
        data.forEach { s ->
            writeToFile(ProtocolUtil.insertSpace(s, " ") + "\n")
        }

    }

    fun writeLogcatFile(content: String): String {
        val txtLine = attachWriteLogContent(content)
        writeToFile(txtLine)
        return txtLine
    }

    private fun attachWriteLogContent(logContent: String): String {
        val strDate = TimeUtils.millis2String(System.currentTimeMillis())
        return "【${strDate}】${logContent}\n"
    }

    /**
     * E.g. "abcdefg" with len 3 yields "abc", "def", "g"; the next substring(9, 7) throws and ends
     * the loop, so a list is returned, never null.
     */
    fun splitStringToList(str: String, len: Int): List<String>? {
        val list = mutableListOf<String>()
        val originLen = str.length
        var start = 0
        var end = len
        // 循环在截取越界抛出异常时结束
        while (true) {
            val s = try {
                if (end >= originLen) {
                    str.substring(start, originLen)
                } else {
                    str.substring(start, end)
                }
            } catch (indexE: Exception) {
                return list
            }
            list.add(s)
            start = end
            end += len
        }
    }

}

// Stands in for the file store behind the backend's firmware download URLs (ossFileList[].ossUrl):
// each file the seed's firmware list names is an image of its otaSize bytes that starts with the
// line "PEATS-FW <otaVersion>", the line the earbuds' FirmwareReceiver reads the version from.
package com.prirolin.peats.stub.backend

import org.json.JSONObject

object FirmwareFiles {
    /** The path under the backend's base URL that serves the files. */
    const val PATH = "fw/"

    /** The file the seed names by its last path segment (e.g. "PA01-1.2.0.bin"), or null. */
    fun file(seed: JSONObject, name: String): ByteArray? {
        val firmware = seed.getJSONObject("firmware")
        for (code in firmware.keys()) {
            val entry = firmware.getJSONObject(code)
            val files = entry.getJSONArray("ossFileList")
            for (i in 0 until files.length()) {
                val file = files.getJSONObject(i)
                if (file.getString("ossUrl").substringAfterLast('/') == name) {
                    val header = "PEATS-FW ${entry.getString("otaVersion")}\n".toByteArray()
                    // Past the header come counting bytes (0, 1, 2, ...), not real firmware.
                    return header + ByteArray(maxOf(0, file.getInt("otaSize") - header.size)) { it.toByte() }
                }
            }
        }
        return null
    }

    /** The seed's URL of a file, moved to this server: [baseUrl] + PATH + its name. */
    fun url(baseUrl: String, seedUrl: String): String = baseUrl + PATH + seedUrl.substringAfterLast('/')
}

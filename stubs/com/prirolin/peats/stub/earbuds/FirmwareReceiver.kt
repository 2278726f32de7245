// Stands in for the earbuds' side of a firmware update: the vendor OTA stand-ins (and the app's own
// SDK wrappers) write the firmware file in chunks to the link they open; the far end of that link is
// the stream open() returns. Each write is one chunk; it must follow the previous one and fit
// MAX_CHUNK. The earbuds keep the bytes received and take the version the image names in its first
// line ("PEATS-FW <version>"); dropLink() loses the link, so the phone's next write fails.
package com.prirolin.peats.stub.earbuds

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap

object FirmwareReceiver {
    const val MAX_CHUNK = 4096

    private class Image {
        val bytes = ByteArrayOutputStream()
        @Volatile var linked = true
    }

    private val images = ConcurrentHashMap<String, Image>()

    /** The earbuds' end of a new firmware link to [address]: what the phone writes arrives as chunks. */
    fun open(address: String): OutputStream {
        images[address] = Image()
        return object : OutputStream() {
            override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
            override fun write(b: ByteArray, off: Int, len: Int) =
                receive(address, received(address).size, b.copyOfRange(off, off + len))
        }
    }

    /** Takes the chunk at [offset]; throws as a broken link does when it is out of order, too big or the link is down. */
    fun receive(address: String, offset: Int, chunk: ByteArray) {
        val image = images[address] ?: throw IOException("no link to $address")
        synchronized(image) {
            if (!image.linked) throw IOException("Broken pipe")
            if (offset != image.bytes.size()) throw IOException("chunk at $offset, expected ${image.bytes.size()}")
            if (chunk.size > MAX_CHUNK) throw IOException("chunk of ${chunk.size} bytes")
            image.bytes.write(chunk)
        }
    }

    fun received(address: String): ByteArray = images[address]?.let { synchronized(it) { it.bytes.toByteArray() } } ?: ByteArray(0)

    /** The version named by the image received so far, or null. */
    fun version(address: String): String? =
        String(received(address).take(64).toByteArray(), Charsets.ISO_8859_1)
            .takeIf { it.startsWith("PEATS-FW ") && '\n' in it }?.substringAfter(' ')?.substringBefore('\n')

    /** The link to [address] is lost: every later chunk fails. */
    fun dropLink(address: String) {
        images[address]?.linked = false
    }
}

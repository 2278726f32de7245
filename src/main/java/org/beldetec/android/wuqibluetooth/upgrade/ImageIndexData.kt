/*
 * Holds one image data frame with its image id, index, resend count and timeout count. Equality
 * and hash use only imageId and imageIndex, so a resent copy with other data or counters matches
 * the original frame as a map or set key.
 */
package org.beldetec.android.wuqibluetooth.upgrade

/**
 * 描述:升级镜像数据和索引
 */
data class ImageIndexData(
    var imageId: Byte,
    var imageIndex: Int,
    var data: ByteArray,
    var repeatTimes: Int = 0, //第几次重发的
    var timeOutCount: Int = 0 //超时次数
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        val item = other as ImageIndexData
        if (imageId != item.imageId) return false
        if (imageIndex != item.imageIndex) return false
        return true
    }

    override fun hashCode(): Int {
        // Byte times Int gives an Int, so imageId 2 with imageIndex 5 hashes to 67.
        return imageId * 31 + imageIndex
    }

    override fun toString(): String {
        // data is printed by content, since an array's default text shows only its identity.
        return "ImageIndexData(imageId=$imageId, imageIndex=$imageIndex, data=${data.contentToString()}, repeatTimes=$repeatTimes, timeOutCount=$timeOutCount)"
    }
}

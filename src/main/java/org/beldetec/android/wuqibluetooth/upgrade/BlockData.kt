/*
 * Pairs a byte payload with a delay. Because data is a ByteArray, the generated data-class methods
 * would use array identity, so all three are overridden to use contents and keep hashCode
 * consistent with equals.
 */
package org.beldetec.android.wuqibluetooth.upgrade

data class BlockData (
    var data:ByteArray,
    var delayTime:Long
) {
    // 按数组内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BlockData
        if (!data.contentEquals(other.data)) return false
        return delayTime == other.delayTime
    }

    override fun hashCode(): Int {
        return data.contentHashCode() * 31 + delayTime.hashCode()
    }

    override fun toString(): String {
        return "BlockData(data=" + data.contentToString() + ", delayTime=" + delayTime + ")"
    }
}

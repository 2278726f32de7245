package com.prirolin.peats.v2.core.model.data

/**
 * Battery levels of the left and right earbuds and the case in percent, -1 where the device
 * reports no valid level, null where none was read.
 */
data class Battery(
    val left: Int? = null,
    val right: Int? = null,
    val case: Int? = null,
    val lastUpdateAt: Long = 0,
) {
    companion object {
        /**
         * The shared all-null instance; lastUpdateAt 0 means nothing has been read yet.
         */
        val EMPTY = Battery()
    }
}

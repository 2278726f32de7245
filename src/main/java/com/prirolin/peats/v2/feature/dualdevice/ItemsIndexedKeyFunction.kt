package com.prirolin.peats.v2.feature.dualdevice

import com.prirolin.peats.v2.core.model.data.BtPhoneDevice

// Maps a list index to the stable key of the device at that position.
class ItemsIndexedKeyFunction(
    private val key: (Int, BtPhoneDevice) -> Any,
    private val items: List<BtPhoneDevice>
) : (Int) -> Any {
    /**
     * Index must be within items; an out-of-range index throws rather than producing a key.
     */
    override fun invoke(index: Int): Any {
        val device = items[index]
        return key(index, device)
    }
}

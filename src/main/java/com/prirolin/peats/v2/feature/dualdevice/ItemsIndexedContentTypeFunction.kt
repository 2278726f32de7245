package com.prirolin.peats.v2.feature.dualdevice

import com.prirolin.peats.v2.core.model.data.BtPhoneDevice

// All device rows share the default (null) content type.
class ItemsIndexedContentTypeFunction(
    private val items: List<BtPhoneDevice>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index, even though the result is unused.
        items[index]
        return null
    }
}

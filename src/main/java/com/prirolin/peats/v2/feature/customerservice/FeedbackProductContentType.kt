package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

/**
 * Content-type provider that reports no type for any item.
 */
class FeedbackProductContentType(private val items: List<ProductData>) : (Int) -> Any? {
    // Items share no content type; the item is still looked up so a bad index fails as before.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

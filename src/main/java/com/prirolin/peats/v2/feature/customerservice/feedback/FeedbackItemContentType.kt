/*
 * Gives the lazy list a content type for each row index; the result is null for every index.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

class FeedbackItemContentType(
    private val items: List<ProductData>
) {
    operator fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}

/*
 * Supplies the lazy-list content type for each index, returning null for every category.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import com.prirolin.peats.v2.core.model.data.ProductCategory

internal class FeedbackPageItemContentType(
    private val items: List<ProductCategory>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}

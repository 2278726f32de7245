/*
 * Builds a lazy-list key for a row index by passing the index and that index's ProductData to the
 * supplied key function.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

/**
 * 问题反馈List-key
 * @param items 列表
 */
class FeedbackItemKey(
    private val key: (Int, ProductData) -> Any,
    private val items: List<ProductData>,
) {
    operator fun invoke(index: Int) =
        key(index, items[index])
}

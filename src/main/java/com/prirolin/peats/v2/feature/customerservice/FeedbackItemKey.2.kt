package com.prirolin.peats.v2.feature.customerservice

/**
 * Adapts an index-to-item key function to the index-only form a lazy list expects.
 */
class FeedbackItemKey(private val key: (Int, String) -> Any, private val items: List<String>) :
    ((Int) -> Any?) {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}

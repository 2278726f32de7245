package com.prirolin.peats.v2.feature.customerservice.feedback

/**
 * Adapts a key function over item text to the index-only form a lazy list expects; an out-of-range
 * index throws.
 */
class FeedbackItemKey(private val key: (Int, String) -> Any, private val items: List<String>) :
    (Int) -> Any {

    override fun invoke(i: Int): Any {
        val item = items.get(i)
        return key.invoke(i, item)
    }
}

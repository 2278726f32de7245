package com.prirolin.peats.v2.feature.customerservice.feedback

/**
 * Yields null for every index.
 */
class ItemsNullKeyLambda(
    private val items: List<Any>,
) : (Int) -> Any? {

    // Always null, but the item is still looked up so a bad index fails as before.
    override fun invoke(p1: Int): Any? = items[p1].let { null }
}

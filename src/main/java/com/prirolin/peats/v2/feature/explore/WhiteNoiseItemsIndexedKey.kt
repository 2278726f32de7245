/*
 * Turns an index-and-item key function into an index-only one by looking the item up in items.
 */
package com.prirolin.peats.v2.feature.explore

private class WhiteNoiseItemsIndexedKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}

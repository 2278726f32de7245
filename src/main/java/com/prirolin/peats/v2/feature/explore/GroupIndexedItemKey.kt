/*
 * Turns an index-and-item key function into an index-only one by reading the item from the
 * captured list.
 */
package com.prirolin.peats.v2.feature.explore

internal class GroupIndexedItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}

/*
 * Wraps an item-based key function so it can be called with an index instead.
 */
package com.prirolin.peats.v2.feature.explore

internal class GroupItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}

/*
 * Adapts an index-and-item key function to an index-only lookup.
 */
package com.prirolin.peats.v2.feature.explore.noise

private class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

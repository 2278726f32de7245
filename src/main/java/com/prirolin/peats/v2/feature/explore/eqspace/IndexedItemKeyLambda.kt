package com.prirolin.peats.v2.feature.explore.eqspace

/**
 * Maps a list index to the key of the item at that index, passing the index as well.
 */
internal class IndexedItemKeyLambda<T> (
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        // The key function gets both the index and the item, so keys may depend on position as
        // well as content.
        return key(p1, items[p1])
    }
}

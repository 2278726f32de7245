package com.prirolin.peats.v2.feature.explore.eqspace

/**
 * Maps a list index to the key of the item at that index.
 */
internal class ItemKeyLambda<T> (
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        // Throws when the index is outside the captured list, so the list must match the item
        // count given to the grid.
        return key(items[p1])
    }
}

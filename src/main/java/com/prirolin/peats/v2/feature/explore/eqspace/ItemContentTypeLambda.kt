package com.prirolin.peats.v2.feature.explore.eqspace

/**
 * Maps a list index to the content type of the item at that index.
 */
internal class ItemContentTypeLambda<T> (
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // The index must be within the captured list; the type may be null.
        return contentType(items[p1])
    }
}

/*
 * Maps a list index to a content type by reading the item at that index, then always returning
 * null.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

// Signature: (Int) -> Any?
class EQSpaceContentTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}

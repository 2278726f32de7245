/*
 * Turns a key function of index and item into one of index alone by looking up the item itself.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

// Signature: (Int) -> Any
class EQSpaceKeyLambda(private val key: (Int, Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}

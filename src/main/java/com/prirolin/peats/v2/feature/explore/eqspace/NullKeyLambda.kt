package com.prirolin.peats.v2.feature.explore.eqspace

/**
 * Default item content type: always null.
 */
internal object NullKeyLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        // Returning null gives every item the same content type, so all items can share
        // compositions.
        return null
    }
}

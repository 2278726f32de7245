package com.prirolin.peats.v2.feature.eq.components

/** Yields no value for any item. */
internal object NoItemKey : (Any?) -> Any? {
    /**
     * Returning null for every item leaves keying to the caller's default.
     */
    override fun invoke(item: Any?): Any? = null
}

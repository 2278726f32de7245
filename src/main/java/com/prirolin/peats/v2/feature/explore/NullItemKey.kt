package com.prirolin.peats.v2.feature.explore

// Default lambda that maps every item to null.
object NullItemKey : (Any) -> Nothing? {
    /**
     * Items keyed this way always get a null key.
     */
    override fun invoke(it: Any) = null
}

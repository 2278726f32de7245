package com.prirolin.peats.v2.feature.explore

private class WhiteNoiseItemsIndexedContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Returns the same null type for every item.
     */
    override fun invoke(index: Int): Any? {
        // Items have no content type; the lookup only checks the index
        items[index]
        return null
    }
}

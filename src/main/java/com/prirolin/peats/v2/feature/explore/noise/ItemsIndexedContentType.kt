package com.prirolin.peats.v2.feature.explore.noise

private class ItemsIndexedContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An out-of-range index still throws because of the list access.
     */
    override fun invoke(index: Int): Any? {
        // The item is read but every item shares the same (null) content type
        items[index]
        return null
    }
}

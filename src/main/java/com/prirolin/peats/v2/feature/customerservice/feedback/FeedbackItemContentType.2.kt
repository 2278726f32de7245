package com.prirolin.peats.v2.feature.customerservice.feedback

class FeedbackItemContentType(private val items: List<String>) : (Int) -> Any? {

    /**
     * Reads the item only so that an invalid index still throws; every item gets the same null
     * content type.
     */
    override fun invoke(i: Int): Any? {
        items.get(i)
        return null
    }
}

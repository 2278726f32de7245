/*
 * Returns a null content type for every valid index.
 */
package com.prirolin.peats.v2.feature.customerservice

class FeedbackItemContentType(private val items: List<String>) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        // Reading the item makes an out-of-range index throw.
        items[index]
        return null
    }
}

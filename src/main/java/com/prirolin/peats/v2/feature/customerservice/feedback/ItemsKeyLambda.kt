/*
 * Turns a key function that takes an index and an item into a lookup by index alone over items.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

class ItemsKeyLambda(
    private val key: (index: Int, item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {

    override fun invoke(p1: Int): Any? = key.invoke(p1, items[p1])

}

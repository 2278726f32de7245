/*
 * Resolves a content type by index, reading the item from the captured list and passing it to the
 * item-based function.
 */
package com.prirolin.peats.v2.feature.explore

internal class GroupItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}

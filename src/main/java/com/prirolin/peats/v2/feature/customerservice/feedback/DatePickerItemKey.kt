/*
 * Builds each list key by passing the index and its item to the given lambda.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

internal class DatePickerItemKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(index, items[index])
}

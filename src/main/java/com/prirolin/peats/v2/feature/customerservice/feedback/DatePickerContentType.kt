/*
 * Reports a null content type for each index of the picker items.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

internal class DatePickerContentType(
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}

/*
 * Supplies lazy-list item keys by passing each index and its pair to the given key function.
 */
package com.prirolin.peats.v2.feature.me.set

class LanguageItemKey(
    private val key: (index: Int, value: Pair<String, String>) -> Any,
    private val items: List<Pair<String, String>>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

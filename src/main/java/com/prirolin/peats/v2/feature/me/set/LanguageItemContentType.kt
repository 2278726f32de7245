package com.prirolin.peats.v2.feature.me.set

class LanguageItemContentType(
    private val items: List<Pair<String, String>>
) : (Int) -> Any? {

    // All items share the same (null) content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // The read throws IndexOutOfBoundsException on a bad index, even though the result is
        // discarded.
        items[index]
        return null
    }
}

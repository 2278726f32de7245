/*
 * Turns a per-equalizer content-type function into an index-based one by looking the index up in
 * items; a null type passes through.
 */
package com.prirolin.peats.v2.feature.eq.components

import com.prirolin.peats.v2.core.model.data.Equalizer

internal class ItemContentTypeLambda(
    private val contentType: (Equalizer) -> Any?,
    private val items: List<Equalizer>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Turns a content-type function on Equalizer items into one on list positions by looking up the
 * item at each index.
 */
package com.prirolin.peats.v2.feature.eq.preset

import com.prirolin.peats.v2.core.model.data.Equalizer

class EqPresetContentTypeFunction(
    private val contentType: (Equalizer) -> Any?,
    private val items: List<Equalizer>,
) : (Int) -> Any? {
    /**
     * An index outside the captured items list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

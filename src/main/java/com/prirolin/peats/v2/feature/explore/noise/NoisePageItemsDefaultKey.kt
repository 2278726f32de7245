/*
 * Supplies a group key function; a null key makes lazy layouts key items by position.
 */
package com.prirolin.peats.v2.feature.explore.noise

import com.prirolin.peats.v2.core.model.data.NoiseGroup

// Returns null for every item
object NoisePageItemsDefaultKey : Function1<NoiseGroup, Any?> {
    override fun invoke(p1: NoiseGroup): Any? {
        return null
    }
}

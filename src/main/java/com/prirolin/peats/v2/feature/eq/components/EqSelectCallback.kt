/*
 * Binds one equalizer to a selection handler, so calling this no-argument function passes that
 * equalizer on.
 */
package com.prirolin.peats.v2.feature.eq.components

import com.prirolin.peats.v2.core.model.data.Equalizer

internal class EqSelectCallback(
    private val onEqSelected: (Equalizer) -> Unit,
    private val eq: Equalizer,
) : () -> Unit {
    override fun invoke() {
        onEqSelected(eq)
    }
}

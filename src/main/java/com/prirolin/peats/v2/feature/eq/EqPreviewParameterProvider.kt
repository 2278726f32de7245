/*
 * Supplies sample equalizer data to Compose previews through the tooling's
 * PreviewParameterProvider contract. The tooling reads values and renders the annotated preview
 * once per element of the sequence. This sequence holds exactly one element, a list of seven
 * Equalizer entries, so a preview gets all seven together in a single rendering rather than seven
 * separate renderings.
 */
package com.prirolin.peats.v2.feature.eq

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

/**
 * Typed as List<Equalizer>, so a preview parameter fed by it must accept a whole list rather than
 * a single equalizer.
 */
internal class EqPreviewParameterProvider : PreviewParameterProvider<List<Equalizer>> {
    /**
     * A custom getter rather than a stored property, so each read builds a new sequence and new
     * Equalizer objects. All seven entries are built with identical arguments: the name Pop and a
     * one-element band list whose band has id 0 and frequency, gain and q all 0.0. They differ
     * only by their position in the list. Named arguments keep each call tied to parameter names
     * rather than constructor order.
     */
    override val values: Sequence<List<Equalizer>>
        get() = sequenceOf(
        listOf(
            Equalizer(
                _id = "",
                name = "Pop",
                bands = listOf(
                    EqualizerBand(
                        id = 0,
                        frequency = 0.0,
                        gain = 0.0,
                        q = 0.0,
                    )
                ),
            ),
            Equalizer(
                _id = "",
                name = "Pop",
                bands = listOf(
                    EqualizerBand(
                        id = 0,
                        frequency = 0.0,
                        gain = 0.0,
                        q = 0.0,
                    )
                ),
            ),
            Equalizer(
                _id = "",
                name = "Pop",
                bands = listOf(
                    EqualizerBand(
                        id = 0,
                        frequency = 0.0,
                        gain = 0.0,
                        q = 0.0,
                    )
                ),
            ),
            Equalizer(
                _id = "",
                name = "Pop",
                bands = listOf(
                    EqualizerBand(
                        id = 0,
                        frequency = 0.0,
                        gain = 0.0,
                        q = 0.0,
                    )
                ),
            ),
            Equalizer(
                _id = "",
                name = "Pop",
                bands = listOf(
                    EqualizerBand(
                        id = 0,
                        frequency = 0.0,
                        gain = 0.0,
                        q = 0.0,
                    )
                ),
            ),
            Equalizer(
                _id = "",
                name = "Pop",
                bands = listOf(
                    EqualizerBand(
                        id = 0,
                        frequency = 0.0,
                        gain = 0.0,
                        q = 0.0,
                    )
                ),
            ),
            Equalizer(
                _id = "",
                name = "Pop",
                bands = listOf(
                    EqualizerBand(
                        id = 0,
                        frequency = 0.0,
                        gain = 0.0,
                        q = 0.0,
                    )
                ),
            ),
        ),
    )
}

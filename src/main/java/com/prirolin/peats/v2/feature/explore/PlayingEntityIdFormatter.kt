/*
 * Maps a sound to its id as text, for use as the joinToString transform when building playing ids.
 */
package com.prirolin.peats.v2.feature.explore

import com.prirolin.peats.v2.core.model.data.SoundSourceResponseListTwo

internal object PlayingEntityIdFormatter : (SoundSourceResponseListTwo) -> CharSequence {
    override fun invoke(sound: SoundSourceResponseListTwo): CharSequence = sound.id.toString()
}

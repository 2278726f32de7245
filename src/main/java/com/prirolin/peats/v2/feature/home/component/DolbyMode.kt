/*
 * Mirrors the repository's two Dolby modes as a feature-local enum, mapping each one to the
 * same-named value.
 */
package com.prirolin.peats.v2.feature.home.component

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository

internal enum class DolbyMode {
    MUSIC,
    MOVIE;

    companion object {
        /**
         * The when has no else branch, so a new repository mode will not compile until it is
         * mapped here.
         */
        fun fromString(value: BluetoothRepository.DolbyMode): DolbyMode = when (value) {
            BluetoothRepository.DolbyMode.MUSIC -> MUSIC
            BluetoothRepository.DolbyMode.MOVIE -> MOVIE
        }
    }
}

/*
 * Applies a preset equalizer only when it has an id, recording that id as the device's active
 * equalizer and passing the preset to the repository's debounced send.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.Equalizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Apply preset equalizer configuration: update deviceRepository and send to device
 */
internal suspend fun CoroutineScope.applyPresetEqualizer(
    repository: DefaultEqualizerRepository,
    eqOffset: Equalizer,
) {
    if (eqOffset.id == null) {
        Timber.w("equalizer.id is null!!")
        return
    }

    // Launched as its own coroutine so the active-id update does not hold up the send below.
    launch {
        repository.deviceRepository.updateActiveEqId(eqOffset.id!!)
    }
    repository.debounceEqSend(eqOffset, false)
}

package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.Equalizer
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

// Looks the id up in the classic, preset, adaptive and custom equalizers, in that order,
// and emits the first match; a blank id emits null.
internal suspend fun FlowCollector<Equalizer?>.emitCurrentEqualizer(
    currentEqId: String?,
    repository: DefaultEqualizerRepository,
) {
    // A null id is not blank, so it falls through to the lookups below instead of emitting null
    // here.
    if (currentEqId?.isBlank() == true) {
        emit(null)
        return
    }

    val classicEqualizer = repository.getClassicEqualizer().first()
    if (classicEqualizer.id == currentEqId) {
        emit(classicEqualizer)
        return
    }

    val currentPreset = repository.getPresetEqualizers().first().firstOrNull { it.id == currentEqId }
    if (currentPreset != null) {
        emit(currentPreset)
        return
    }

    val adaptiveEqualizer = repository.getAdaptiveEqualizer().first()
    // When there is no adaptive equalizer and the id is null, both sides are null, so null is
    // emitted.
    if (adaptiveEqualizer?.id == currentEqId) {
        emit(adaptiveEqualizer)
        return
    }

    val currentCustom = repository.getCustomEqualizers().first().firstOrNull { it.id == currentEqId }
    if (currentCustom != null) {
        // An id with no match anywhere emits nothing at all.
        emit(currentCustom)
    }
}

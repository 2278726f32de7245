package com.prirolin.peats.v2.feature.explore

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Turns auto-scroll off while the emitted flag is true and back on one second after it turns false.
private class AutoScrollCollector<T>(private val autoScrollEnabled: MutableState<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            autoScrollEnabled.value = false
        } else {
            // Waiting before re-enabling gives a pause after the flag drops; a new true emitted
            // during the wait still disables scrolling first.
            delay(1000L)
            autoScrollEnabled.value = true
        }
    }
}

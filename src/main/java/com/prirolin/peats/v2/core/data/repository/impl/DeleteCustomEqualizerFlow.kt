/*
 * Emits whether the network data source deleted the custom equalizer; an equalizer with a null id
 * emits false without any network call.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.Equalizer
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.deleteCustomEqualizerFlow(
    repository: DefaultEqualizerRepository,
    equalizer: Equalizer,
) {
    val success = equalizer.id?.let { repository.networkDataSource.deleteCustomizeEq(it) } ?: false
    emit(success)
}

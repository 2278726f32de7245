/*
 * Re-emits into the collector every value from the repository's request flow, which looks up the
 * equalizer whose id is the device's active EQ id.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Any?>.currentEqualizerFlatMap(
    repository: DefaultEqualizerRepository,
    device: SpDevice?,
) {
    // A null device gives a null id, which is still passed to the lookup.
    val activeEqId = device?.activeEqId
    // Loads the equalizer for the device's active EQ id
    val flow = repository.request { repository.getEqualizerById(activeEqId) }
    emitAll(flow)
}

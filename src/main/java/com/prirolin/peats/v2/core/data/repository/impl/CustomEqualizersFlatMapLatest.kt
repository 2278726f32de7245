/*
 * Emits the custom equalizer list for the device and user the repository currently holds,
 * forwarding everything produced by the repository's request wrapper. The block reads the current
 * device and user once each, calls the network source only when a device address exists, and emits
 * the converted list only for a non-null response.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.network.model.dto.response.asExternalModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first

// Fetches the custom equalizers of the current device and user; nothing is emitted
// when there is no device address or no response.
@Suppress("UNUSED_PARAMETER")
internal suspend fun FlowCollector<List<Equalizer>>.emitCustomEqualizersLatest(
    userId: Number,
    repository: DefaultEqualizerRepository,
) {
    emitAll(
        repository.request {
            val currentDevice = repository.deviceData.first()
            // Shadows the userId parameter, so the id sent is always the one read from userData.
            val userId = repository.userData.first().userId
            val address = currentDevice?.address
            // A missing device or address skips the network call and leaves response null, so
            // nothing is emitted.
            val response = if (currentDevice != null && address != null) {
                repository.networkDataSource.getCustomizeEqList(
                    userId = userId,
                    address = address,
                    type = EqStyleEnum.CUSTOM.code,
                )
            } else {
                null
            }
            response?.asExternalModel()?.let { emit(it) }
        },
    )
}

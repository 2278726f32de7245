/*
 * Feeds the repository's voice language flow into a VoiceLanguageCollector for one device and
 * channel, suspending until that flow ends.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class VoiceLanguageUpdateLambda(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) {
    suspend operator fun invoke() {
        // distinctUntilChanged drops consecutive repeats, so the same language emitted twice in a
        // row produces only one update.
        useCase.bluetoothRepository.getVoiceLanguageEnum()
            .distinctUntilChanged()
            .collect(VoiceLanguageCollector(useCase, device, channelFlow))
    }
}

/*
 * Collects the repository's enabledLeAudio flow with a LeAudioEmitter, suspending while the flow
 * is active and forwarding each value into scope.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope

suspend fun ObserveFeatureStateUpdateUseCase.collectLeAudio(device: SpDevice, scope: ProducerScope<FeatureStateUpdate>) {
    bluetoothRepository.enabledLeAudio.collect(LeAudioEmitter(this, device, scope))
}

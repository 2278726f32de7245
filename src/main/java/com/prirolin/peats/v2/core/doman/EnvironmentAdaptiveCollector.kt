/*
 * Suspends while collecting the repository's enableEnvironmentAdaptive flow, handing every Boolean
 * to an EnvironmentAdaptiveEmitter bound to this use case, device and producer scope.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope

suspend fun ObserveFeatureStateUpdateUseCase.collectEnvironmentAdaptive(device: SpDevice, scope: ProducerScope<FeatureStateUpdate>) {
    bluetoothRepository.enableEnvironmentAdaptive.collect(EnvironmentAdaptiveEmitter(this, device, scope))
}

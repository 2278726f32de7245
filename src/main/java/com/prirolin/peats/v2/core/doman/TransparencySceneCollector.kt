/*
 * Collects the repository's activeTransparencyScene flow with a TransparencySceneEmitter,
 * suspending while the flow is active and forwarding each scene into scope.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope

suspend fun ObserveFeatureStateUpdateUseCase.collectTransparencyScene(device: SpDevice, scope: ProducerScope<FeatureStateUpdate>) {
    bluetoothRepository.activeTransparencyScene.collect(TransparencySceneEmitter(this, device, scope))
}

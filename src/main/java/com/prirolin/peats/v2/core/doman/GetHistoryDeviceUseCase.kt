/*
 * Exposes the stored devices as a flow, re-sorted on every emission so the device with the latest
 * lastConnectedAt comes first.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class GetHistoryDeviceUseCase @Inject constructor(
    private val deviceRepo: DeviceRepository
) {
    operator fun invoke(): Flow<List<SpDevice>> {
        // Each emission is sorted into a new list, and devices with equal timestamps keep the
        // order the repository gave them.
        return deviceRepo.getAllDevices()
            .map { it.sortedByDescending { device -> device.lastConnectedAt } }
    }
}

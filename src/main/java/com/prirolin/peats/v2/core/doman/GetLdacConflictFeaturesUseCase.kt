/*
 * Returns the feature codes that conflict with LDAC, chosen by matching the connected device's
 * chip type against known chip codes.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.model.data.DeviceChipType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class GetLdacConflictFeaturesUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository
) {

    /**
     * 查询与 LDAC 冲突的功能列表（按芯片类型）
     */
    suspend operator fun invoke(): List<Int> {
        // first() takes only the current value of the connected-device flow, suspending until one
        // is emitted. A null device falls to the else branch.
        val device = deviceRepository.getConnectedDevice().first()
        return when (device?.chipType) {
            DeviceChipType.FOTA.code, DeviceChipType.BES.code -> {
                listOf(
                    856,
                    841,
                    808,
                    783,
                    818,
                    829
                )
            }

            // This chip type gets only the first three codes of the list above.
            DeviceChipType.JIE_LI.code -> {
                listOf(
                    856,
                    841,
                    808
                )
            }

            else -> {
                emptyList()
            }
        }
    }
}

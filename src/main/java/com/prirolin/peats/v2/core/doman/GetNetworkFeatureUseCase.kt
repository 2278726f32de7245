/*
 * Exposes the connected device's feature groups as a flow, logging the device code and formatted
 * version on each emission before mapping the device to its groups.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.bluetooth.utils.formatVersionNumber
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.model.data.FeatureGroup
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class GetNetworkFeatureUseCase @Inject constructor(
    private val repo: DeviceRepository
) {

    // 获取当前连接设备的功能组
    suspend operator fun invoke(): Flow<List<FeatureGroup>?> = withContext(Dispatchers.IO) {
        // The IO dispatcher covers only building the flow. The logging and mapping run later, in
        // whatever context collects it.
        return@withContext repo.getConnectedDevice().onEach {
            Timber.d("获取功能组: 固件=${it?.code}, 版本=${it?.version?.formatVersionNumber()}")
        }.map {
            // A null device emits null rather than an empty list.
            it?.featureGroups
        }
    }
}

/*
 * Wraps one repository lookup of a device's product, by address, in a flow that emits that single
 * result, which may be null.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.model.data.Product
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

@Singleton
class GetNetworkProductUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository
) {
    /**
     * The lookup runs when invoke is called, on the caller's dispatcher; flowOn only affects
     * emitting the value already fetched.
     */
    suspend operator fun invoke(address: String): Flow<Product?> = flowOf(deviceRepository.getDeviceProduct(address)).flowOn(Dispatchers.IO)
}

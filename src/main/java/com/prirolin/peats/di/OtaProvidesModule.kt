/*
 * Derives OTA-related values from whichever device the database reports as connected at the moment
 * of injection.
 */
package com.prirolin.peats.di

import com.prirolin.peats.ota.IOtaUpgrade
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.model.data.DeviceChipType

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

import timber.log.Timber

@Module
@InstallIn(SingletonComponent::class)
object OtaProvidesModule {

    /**
     * This provider is unscoped, so each injection re-runs the factory against the chip that is
     * connected at that moment, while instances already injected keep their earlier choice.
     */
    @Provides
    @CommonOta
    fun provideIOtaUpgrade(factory: OtaUpgradeFactory): IOtaUpgrade {
        return factory.getOtaUpgrade()
    }

    @Provides
    fun providesDeviceChipType(
        device: DeviceDao,
    ): DeviceChipType {
        // runBlocking blocks the injecting thread until the DAO flow emits once.
        return runBlocking {
            val deviceEntity = device.getConnectedDevice().first()
            val chipType = deviceEntity?.chipType
            Timber.d("providesDeviceChipType: address=${deviceEntity?.address}, chipType=$chipType")
            // For example, no connected device gives a null entity, then a null code, and so
            // UNKNOWN.
            return@runBlocking chipType?.let { DeviceChipType.fromCode(it) } ?: DeviceChipType.UNKNOWN
        }
    }

}

package com.prirolin.peats.v2.core.data.di

import com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionCallback
import com.prirolin.peats.v2.core.data.bluetooth.DeviceBluetoothConnectionCallback
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.impl.DynamicBluetoothRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger module that provides specific types required by the bluetooth layer
 */
@Module
object BluetoothModule {
    
    /**
     * Provide the callback implementation as the interface
     */
    @Provides
    @Singleton
    fun providesBluetoothConnectionCallback(
        deviceCallback: DeviceBluetoothConnectionCallback
    ): BluetoothConnectionCallback = deviceCallback
    
    /**
     * Provide the DynamicBluetoothRepository as BluetoothRepository
     */
    @Provides
    @Singleton
    fun providesBluetoothRepository(
        dynamicRepository: DynamicBluetoothRepository
    ): BluetoothRepository = dynamicRepository
}

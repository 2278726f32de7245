/*
 * Dagger module that supplies BluetoothDataSource as a BluetoothDataSourceImpl, built from the
 * injected SPP and BLE services. There is no scope annotation, so Dagger builds a new instance for
 * each injection.
 */
package com.prirolin.peats.v2.core.bluetooth.di

import com.prirolin.peats.v2.core.bluetooth.BleBluetoothService
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSourceImpl
import com.prirolin.peats.v2.core.bluetooth.SppBluetoothService
import dagger.Module
import dagger.Provides

@Module
object BluetoothModule {
    @Provides
    fun provideBluetoothDataSource(
        sppBluetoothService: SppBluetoothService,
        bleBluetoothService: BleBluetoothService,
    ): BluetoothDataSource = BluetoothDataSourceImpl(sppBluetoothService, bleBluetoothService)
}

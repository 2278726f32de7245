/*
 * Exposes the platform BluetoothManager as one app-wide instance for injection.
 */
package com.prirolin.peats.v2.core.bluetooth.di

import android.bluetooth.BluetoothManager
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Android system services that the Bluetooth layer is built on.
 */
@Module
@InstallIn(SingletonComponent::class)
object SystemServiceModule {
    /**
     * The !! throws a NullPointerException when the context returns no BluetoothManager, so the
     * failure shows at injection time rather than at first use.
     */
    @Provides
    @Singleton
    fun provideBluetoothManager(
        @ApplicationContext context: Context,
    ): BluetoothManager = context.getSystemService(BluetoothManager::class.java)!!
}

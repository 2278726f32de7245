/*
 * Wires the JieLi BLE and SPP transport objects as app-wide singletons. One ConfigHelper, built
 * from the application context, is shared by BleManager and SppManager. The SPP sender thread
 * wraps that same SppManager, so all three objects work from one configuration and one SppManager.
 */
package com.prirolin.peats.di

import android.content.Context

import com.prirolin.peats.sdksource.jieli.config.ConfigHelper
import com.prirolin.peats.sdksource.jieli.ota.ble.BleManager
import com.prirolin.peats.sdksource.jieli.ota.spp.SendSppDataThread
import com.prirolin.peats.sdksource.jieli.ota.spp.SppManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object JieliBluetoothModule {

    @Provides
    @Singleton
    fun provideConfigHelper(
        @ApplicationContext context: Context
    ): ConfigHelper {
        return ConfigHelper(context)
    }

    @Provides
    @Singleton
    fun provideBleManager(
        @ApplicationContext context: Context,
        configHelper: ConfigHelper
    ): BleManager {
        return BleManager(context, configHelper)
    }

    @Provides
    @Singleton
    fun provideSppManager(
        @ApplicationContext context: Context,
        configHelper: ConfigHelper
    ): SppManager {
        return SppManager(context, configHelper)
    }

    /**
     * This provider needs a SendSppDataThread.OnSendDataListener binding elsewhere in the graph,
     * and because it is a singleton, every injector receives this same thread object.
     */
    @Provides
    @Singleton
    fun provideSendSppDataThread(
        @ApplicationContext context: Context,
        sppManager: SppManager,
        listener: SendSppDataThread.OnSendDataListener
    ): SendSppDataThread {
        return SendSppDataThread(context, sppManager, listener)
    }

}

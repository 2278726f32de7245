/*
 * Builds one app-wide BluetoothConnectionMonitor from the connection use case and the shared
 * coroutine scope.
 */
package com.prirolin.peats.di

import com.prirolin.peats.monitor.BluetoothConnectionMonitor
import com.prirolin.peats.v2.core.doman.ConnectionDeviceUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

/**
 * 蓝牙监控模块
 * 提供蓝牙连接监控相关的依赖注入
 */
@Module
@InstallIn(SingletonComponent::class)
object BluetoothMonitoringModule {
    
    /**
     * 提供蓝牙连接监控器
     */
    @Provides
    @Singleton
    fun provideConnectionMonitor(
        connectionDeviceUseCase: ConnectionDeviceUseCase,
        applicationScope: CoroutineScope
    ): BluetoothConnectionMonitor {
        // The unqualified CoroutineScope parameter is satisfied by CoroutineScopesModule's
        // singleton, so the monitor shares the application-lifetime scope.
        return BluetoothConnectionMonitor(connectionDeviceUseCase, applicationScope)
    }
}

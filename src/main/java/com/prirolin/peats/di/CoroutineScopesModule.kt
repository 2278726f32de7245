/*
 * Supplies one application-lifetime coroutine scope for singletons such as the Bluetooth monitor.
 */
package com.prirolin.peats.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object CoroutineScopesModule {
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and Main.immediate runs
     * work without redispatch when it is already on the main thread.
     */
    @Singleton
    @Provides
    fun provideApplicationScope() = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
}

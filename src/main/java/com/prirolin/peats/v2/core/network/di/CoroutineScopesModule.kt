package com.prirolin.peats.v2.core.network.di

import com.prirolin.peats.v2.core.network.Dispatchers
import com.prirolin.peats.v2.core.network.PaDispatchers

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Module for coroutine scopes in the application
 * 
 * Provides:
 * - ApplicationScope: SupervisorJob-based scope for application-wide coroutines
 */
@Module
@InstallIn(SingletonComponent::class)
object CoroutineScopesModule {
  
  /**
   * Provides the application-level coroutine scope
   * 
   * Characteristics:
   * - SupervisorJob: Child coroutine failures don't cancel other coroutines
   * - Default dispatcher
   */
  @Provides
  @Singleton
  @ApplicationScope
  fun providesCoroutineScope(
    @Dispatchers(PaDispatchers.Default) dispatchers: CoroutineDispatcher,
  ): CoroutineScope {
    // Nothing here cancels this scope, so launched coroutines run until they finish or the process
    // ends. A child's uncaught failure still reaches the exception handler but leaves its siblings
    // running.
    return CoroutineScope(SupervisorJob() + dispatchers)
  }
}

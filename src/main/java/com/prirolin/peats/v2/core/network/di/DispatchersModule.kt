/*
 * Supplies coroutine dispatchers to the singleton Hilt graph. Each is tagged with a Dispatchers
 * qualifier keyed by PaDispatchers, so consumers pick IO or Default by annotation.
 */
package com.prirolin.peats.v2.core.network.di

import com.prirolin.peats.v2.core.network.Dispatchers
import com.prirolin.peats.v2.core.network.PaDispatchers

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.CoroutineDispatcher

@Module
@InstallIn(SingletonComponent::class)
object DispatchersModule {
  @Dispatchers(PaDispatchers.IO)
  @Provides
  fun providesIODispatcher(): CoroutineDispatcher {
    return kotlinx.coroutines.Dispatchers.IO
  }

  /**
   * CoroutineScopesModule combines this dispatcher with a SupervisorJob to build the
   * application-wide scope.
   */
  @Dispatchers(PaDispatchers.Default)
  @Provides
  fun providesDefaultDispatcher(): CoroutineDispatcher {
    return kotlinx.coroutines.Dispatchers.Default
  }
}

/*
 * Dagger module that supplies Dispatchers.IO wherever an unqualified CoroutineDispatcher is
 * injected.
 */
package com.prirolin.peats.v2.core.data.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
object CoroutinesModule {
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}

package com.prirolin.peats.v2.core.doman.di

import com.prirolin.peats.v2.core.doman.DefaultEqualizerResourceProvider
import com.prirolin.peats.v2.core.doman.EqualizerResourceProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 资源提供者模块，用于注册各种资源提供者
 */
@Module
@InstallIn(SingletonComponent::class)
interface ResourceModule {

    /**
     * 提供均衡器相关资源的提供者实现
     */
    @Binds
    @Singleton
    fun provideEqualizerResourceProvider(impl: DefaultEqualizerResourceProvider): EqualizerResourceProvider
}

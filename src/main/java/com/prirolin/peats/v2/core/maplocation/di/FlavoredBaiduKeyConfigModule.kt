package com.prirolin.peats.v2.core.maplocation.di

import com.prirolin.peats.v2.core.maplocation.IBaiduKeyConfig
import com.prirolin.peats.v2.core.maplocation.china.ChinaBaiduKeyConfig
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Only one IBaiduKeyConfig binding may exist in the component; binding a second config would fail
 * the Dagger build.
 */
@Module
@InstallIn(SingletonComponent::class)
interface FlavoredBaiduKeyConfigModule {
    /**
     * The Baidu key comes from the China flavor's config, as the Dagger component builds it.
     */
    @Binds
    fun binds(impl: ChinaBaiduKeyConfig): IBaiduKeyConfig
}

package com.prirolin.peats.v2.core.maplocation.di

import com.prirolin.peats.v2.core.maplocation.MapLocationDataSource
import com.prirolin.peats.v2.core.maplocation.baidu.BaiduMapLocationDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface HeadphoneLocationModule {
    /**
     * The headphone location is the phone's location from the Baidu data source.
     */
    @Binds
    fun binds(impl: BaiduMapLocationDataSource): MapLocationDataSource
}

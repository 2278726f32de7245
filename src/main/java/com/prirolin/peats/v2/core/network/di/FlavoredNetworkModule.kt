/*
 * Binds NetworkDataSource to RetrofitNetwork app-wide, so Hilt injects RetrofitNetwork wherever a
 * NetworkDataSource is requested.
 */
package com.prirolin.peats.v2.core.network.di

import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface FlavoredNetworkModule {
  @Binds
  fun binds(impl: RetrofitNetwork): NetworkDataSource
}

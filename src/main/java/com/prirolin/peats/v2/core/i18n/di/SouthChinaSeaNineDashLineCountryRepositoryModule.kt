/*
 * Binds the repository interface to DefaultSouthChinaSeaNineDashLineCountryRepository, so
 * consumers inject the interface and receive one scoped instance. The implementation must be
 * constructor-injectable for @Binds to work.
 */
package com.prirolin.peats.v2.core.i18n.di

import com.prirolin.peats.v2.core.i18n.DefaultSouthChinaSeaNineDashLineCountryRepository
import com.prirolin.peats.v2.core.i18n.SouthChinaSeaNineDashLineCountryRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * Hilt模块 - 绑定南海九段线相关国家数据仓库实现
 */
@Module
interface SouthChinaSeaNineDashLineCountryRepositoryModule {
    
    @Binds
    @Singleton
    fun bindSouthChinaSeaNineDashLineCountryRepository(
        impl: DefaultSouthChinaSeaNineDashLineCountryRepository
    ): SouthChinaSeaNineDashLineCountryRepository
}

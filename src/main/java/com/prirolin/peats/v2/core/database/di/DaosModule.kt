/*
 * Exposes each DAO of the single PaDatabase to Hilt, so classes can inject just the DAO they need
 * instead of the whole database. Every provider takes the PaDatabase built in DatabaseModule and
 * returns one of its DAO accessors, so Hilt must create the database before any DAO.
 */
package com.prirolin.peats.v2.core.database.di

import com.prirolin.peats.v2.core.database.PaDatabase
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.PlayingDao
import com.prirolin.peats.v2.core.database.dao.ProductDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Installing in SingletonComponent ties these bindings to the application's lifetime, matching the
 * database's scope.
 */
@Module
@InstallIn(SingletonComponent::class)
object DaosModule {
    @Provides
    @Singleton
    fun providePlayingDao(
        database: PaDatabase,
    ): PlayingDao = database.playingDao()

    @Provides
    @Singleton
    fun provideDeviceDao(
        database: PaDatabase,
    ): DeviceDao = database.deviceDao()

    @Provides
    @Singleton
    fun provideSpDeviceDao(
        database: PaDatabase,
    ): SpDeviceDao = database.spDeviceDao()

    @Provides
    @Singleton
    fun provideProductDao(
        database: PaDatabase,
    ): ProductDao = database.productDao()

    @Provides
    @Singleton
    fun provideFeatureDao(
        database: PaDatabase,
    ): FeatureDao = database.featureDao()

    @Provides
    @Singleton
    fun provideBatteryDao(
        database: PaDatabase,
    ): BatteryDao = database.batteryDao()
}

/*
 * Stores and reads the Cove Pro dynamic bass switch by calling extension functions on
 * SimplePreferencesDataSource. As a javax.inject @Singleton, it is shared as one instance by the
 * component that injects it.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.datastore.user.SimplePreferencesDataSource
import com.prirolin.peats.v2.core.datastore.user.getCoveproDynamicBassSwitch
import com.prirolin.peats.v2.core.datastore.user.setCoveproDynamicBassSwitch
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class DefaultPreferencesRepository @Inject constructor(private val preferencesDataSource: SimplePreferencesDataSource) :
    PreferencesRepository {


    override suspend fun setCoveProDynamicBassOpen(open: Boolean) {
        preferencesDataSource.setCoveproDynamicBassSwitch(open)
    }

    /**
     * Returns the data source's Flow directly, with no mapping or default value applied here.
     */
    override fun isCoveProDynamicBassOpen(): Flow<Boolean> {
        return preferencesDataSource.getCoveproDynamicBassSwitch()
    }
}

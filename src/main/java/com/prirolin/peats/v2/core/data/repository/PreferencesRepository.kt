/*
 * Stores one Boolean setting through a suspend setter and observes it as a Flow of Boolean.
 */
package com.prirolin.peats.v2.core.data.repository

import kotlinx.coroutines.flow.Flow

interface PreferencesRepository {

    suspend fun setCoveProDynamicBassOpen(open: Boolean)

    fun isCoveProDynamicBassOpen(): Flow<Boolean>
}

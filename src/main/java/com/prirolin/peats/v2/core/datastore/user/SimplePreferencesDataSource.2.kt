package com.prirolin.peats.v2.core.datastore.user

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

/**
 * Property delegate to instantiate & get the [DataStore] of [Preferences] named "simple_preferences"
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "simple_preferences")

/**
 * Sets whether the id of device is demo.
 */
suspend fun SimplePreferencesDataSource.setIsDemoId(isDemoId: Boolean) {
    set(SimplePreferencesDataSource.PreferenceKeys.IS_DEMO_ID, isDemoId)
}

/**
 * Returns whether the id of device is demo.
 */
fun SimplePreferencesDataSource.isDemoId(): Flow<Boolean> {
    // The value is false until a value has been stored, so a fresh install reads as a non-demo id.
    return get(SimplePreferencesDataSource.PreferenceKeys.IS_DEMO_ID, false)
}


/**
 * Sets whether to open the dynamic  Bass of Cove Pro.
 */
suspend fun SimplePreferencesDataSource.setCoveproDynamicBassSwitch(open: Boolean) {
    set(SimplePreferencesDataSource.PreferenceKeys.COVEPRO_DYNAMIC_BASS_SWITCH_KEY, open)
}

/**
 * Returns whether the dynamic  Bass of Cove Pro is on.
 */
fun SimplePreferencesDataSource.getCoveproDynamicBassSwitch(): Flow<Boolean> {
    // Off until the user has turned it on; the flow emits again whenever the stored value changes.
    return get(SimplePreferencesDataSource.PreferenceKeys.COVEPRO_DYNAMIC_BASS_SWITCH_KEY, false)
}

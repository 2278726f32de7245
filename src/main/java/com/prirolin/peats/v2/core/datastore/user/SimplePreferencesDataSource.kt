/*
 * Keeps typed key-value settings in one Preferences DataStore named "simple_preferences", reached
 * through the Context.dataStore delegate near the end. Every typed setter builds a typed key from
 * the string name and goes through setData, which runs one edit. Every typed getter goes through
 * getData, which maps the store's data flow to that key's value or to the caller's default.
 * Objects are stored as JSON text under a string key. The top-level extension functions wrap the
 * two fixed keys held in PreferenceKeys.
 */
package com.prirolin.peats.v2.core.datastore.user

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * 简化的偏好设置数据源，提供类型安全的读写方法
 */

@Singleton
class SimplePreferencesDataSource @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * 通用的设置和获取数据方法
     */
    private suspend fun <T> setData(
        key: Preferences.Key<T>,
        value: T
    ) {
        // Each call is its own suspending edit that returns once the write is done, so setting two
        // keys this way means two separate writes; updatePreferences puts them in one.
        context.dataStore.edit { preferences ->
            preferences[key] = value
        }
    }

    private fun <T> getData(
        key: Preferences.Key<T>,
        defaultValue: T
    ): Flow<T> {
        // The data flow emits the whole Preferences after any key changes, and map does not drop
        // repeats, so a collector of one key also gets an emission when other keys change.
        return context.dataStore.data
            .catch {
                // A read IOException is replaced by empty preferences, so the map below yields
                // defaultValue; the flow then completes and stops seeing later changes. Any other
                // exception is rethrown to the collector.
                if (it is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw it
                }
            }
            .map { preferences ->
                preferences[key] ?: defaultValue
            }
    }

    // 字符串类型支持
    suspend fun setString(key: String, value: String) {
        setData(stringPreferencesKey(key), value)
    }

    /**
     * The empty-string default is what getObject reads as "nothing stored".
     */
    fun getString(key: String, defaultValue: String = ""): Flow<String> {
        return getData(stringPreferencesKey(key), defaultValue)
    }

    // 整数类型支持
    suspend fun setInt(key: String, value: Int) {
        setData(intPreferencesKey(key), value)
    }

    fun getInt(key: String, defaultValue: Int = 0): Flow<Int> {
        return getData(intPreferencesKey(key), defaultValue)
    }

    // 布尔类型支持
    suspend fun setBoolean(key: String, value: Boolean) {
        setData(booleanPreferencesKey(key), value)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Flow<Boolean> {
        return getData(booleanPreferencesKey(key), defaultValue)
    }

    // 浮点数类型支持
    suspend fun setFloat(key: String, value: Float) {
        setData(floatPreferencesKey(key), value)
    }

    fun getFloat(key: String, defaultValue: Float = 0f): Flow<Float> {
        return getData(floatPreferencesKey(key), defaultValue)
    }

    // 长整型数字支持
    suspend fun setLong(key: String, value: Long) {
        setData(longPreferencesKey(key), value)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Flow<Long> {
        return getData(longPreferencesKey(key), defaultValue)
    }

    // 通用的设置和获取方法
    suspend fun <T> set(key: Preferences.Key<T>, value: T) {
        setData(key, value)
    }

    fun <T> get(key: Preferences.Key<T>, defaultValue: T): Flow<T> {
        return getData(key, defaultValue)
    }

    // 对象类型支持 - 使用 JSON 序列化
    suspend inline fun <reified T> setObject(key: String, value: T) {
        // Any exception from encoding or from the write is swallowed, so the caller cannot tell
        // whether the value was saved. Because this function is public and inline, it can only
        // call public members, so it goes through setString and not the private setData.
        try {
            val json = Json.encodeToString(value)
            setString(key, json)
        } catch (_: Exception) {
            // 序列化失败时忽略
        }
    }

    /**
     * A missing key and a stored empty string both give defaultValue. JSON that is malformed or
     * does not fit T also gives defaultValue instead of an error. For example, a stored "[1,2]"
     * read as List<Int> gives [1, 2], but read as a String it gives defaultValue.
     */
    inline fun <reified T> getObject(key: String, defaultValue: T? = null): Flow<T?> {
        return getString(key).map { json ->
            if (json.isEmpty()) {
                defaultValue
            } else {
                try {
                    Json.decodeFromString<T>(json)
                } catch (_: Exception) {
                    defaultValue
                }
            }
        }
    }

    // 同步获取数据的方法
    suspend fun <T> getSync(key: Preferences.Key<T>, defaultValue: T): T {
        // Takes only the first emission, which is the current stored value or the default, and
        // then stops collecting. The elvis applies only if the flow ends without emitting
        // anything.
        return getData(key, defaultValue).firstOrNull() ?: defaultValue
    }

    // 删除指定键的方法
    suspend fun remove(key: String) {
        // Matches by name alone, so a key with this name is removed whatever its type. filter
        // copies the matching keys into a new list first, so removing them does not change the
        // collection being walked.
        context.dataStore.edit { preferences ->
            preferences.asMap().keys
                .filter { it.name == key }
                .forEach { preferences.remove(it) }
        }
    }

    // 删除指定键的方法
    suspend fun <T> remove(key: Preferences.Key<T>) {
        context.dataStore.edit { preferences ->
            preferences.remove(key)
        }
    }

    // 清除所有数据的方法
    suspend fun clear() {
        // Removes every entry in this store, including the PreferenceKeys values, which then read
        // as their defaults.
        context.dataStore.edit { preferences ->
            preferences.clear()
        }
    }

    // 批量操作的方法
    suspend fun updatePreferences(updates: suspend MutablePreferences.() -> Unit) {
        // All changes made in the lambda are written together in one edit. If the lambda throws,
        // none of them are written.
        context.dataStore.edit { preferences ->
            preferences.updates()
        }
    }

    // 观察多个键的方法
    fun <T> observeKeys(
        keys: Array<Preferences.Key<*>>,
        transform: (Preferences) -> T
    ): Flow<T> {
        // The flow emits transform's result for the full Preferences on every change to the store.
        // An IOException is handled the same way as in getData.
        return context.dataStore.data
            .catch {
                if (it is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw it
                }
            }
            .map { preferences ->
                transform(preferences)
            }
    }

    // 在嵌套对象中定义常用的键
    object PreferenceKeys {
        // Demo ID 标记
        val IS_DEMO_ID = booleanPreferencesKey("is_demo_id")

        // covepro 动态低音开关
        val COVEPRO_DYNAMIC_BASS_SWITCH_KEY = booleanPreferencesKey("covepro_dynamic_bass_switch_key")
    }
}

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
    // False is the answer both when the key was never set and after an IOException on read.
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
    // Reads false until setCoveproDynamicBassSwitch has stored a value.
    return get(SimplePreferencesDataSource.PreferenceKeys.COVEPRO_DYNAMIC_BASS_SWITCH_KEY, false)
}

/*
 * Serves a device's prompt-sound language options. The supported-language list lives in a state
 * flow that starts empty and is only filled by fetchSupportedLanguages. The volume and
 * language-select flags are computed live from the connected device's feature tree. A successful
 * fetch replaces the list, while a failed one leaves it unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.PromptSoundRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkPromptSoundRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val deviceRepository: DeviceRepository
) : BaseRepository(), PromptSoundRepository {

    private val _supportedLanguages = MutableStateFlow<List<VoiceLanguageEnum>>(emptyList())
    override fun getSupportedLanguages(): Flow<List<VoiceLanguageEnum>> = _supportedLanguages.asStateFlow()
    /**
     * Walks each feature group's features and their children, treating null children as none, and
     * emits true when any child's code is "FSN1501". A null device or null feature groups gives
     * false.
     */
    override fun getShowVolumeControl(): Flow<Boolean> =
        deviceRepository.getConnectedDevice().map { device ->
            device?.featureGroups?.flatMap { it.features.flatMap { it.children ?: emptyList() } }
                ?.any { it.code == "FSN1501" } ?: false
        }
    /**
     * Same walk as getShowVolumeControl, matching "FSN1502" instead.
     */
    override fun getShowLanguageSelect(): Flow<Boolean> =
        deviceRepository.getConnectedDevice().map { device ->
            device?.featureGroups?.flatMap { it.features.flatMap { it.children ?: emptyList() } }
                ?.any { it.code == "FSN1502" } ?: false
        }

    override suspend fun fetchSupportedLanguages(otaCode: String, version: String): Result<List<VoiceLanguageEnum>> {
        val result = runCatching {
            val languageList = networkDataSource.getFeatures(otaCode, version).languageList
            // Each string is parsed with toInt and kept only if some enum entry has that code, so
            // ["1", "99"] yields one entry when only code 1 exists. A non-numeric string throws
            // and turns into a failed Result.
            if (languageList != null) {
                // 将数字列表映射为VoiceLanguageEnum
                languageList.mapNotNull { lang ->
                    VoiceLanguageEnum.entries.find { it.code == lang.toInt() }
                }.takeIf { it.isNotEmpty() } ?: emptyList()
            } else {
                Timber.w("No network feature found for otaCode: $otaCode, version: $version")
                _supportedLanguages.value = emptyList()
                _supportedLanguages.value
            }
        }

        result.onSuccess { languages ->
            _supportedLanguages.value = languages
        }.onFailure { exception ->
            Timber.e(exception, "Failed to fetch supported languages for otaCode: $otaCode, version: $version")
            if (_supportedLanguages.value.isEmpty()) {
                _supportedLanguages.value = emptyList()
            }
        }

        return result
    }
}

/*
 * Builds the prompt-sound settings screen state and exposes it as uiState, with isUpdating as a
 * busy flag. Settings come from one flow, and two feature flags are read once from the repository;
 * a collector merges them into Success, or Error if the flow fails. A second collector watches the
 * use case's supported-language flow and patches the current Success with it. A device lookup
 * stores the code and version and starts a language fetch whose result is only logged here. The
 * language and volume setters change Success optimistically before saving and do nothing in any
 * other state.
 */
package com.example.promptsound

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.data.repository.PromptSoundRepository
import com.prirolin.peats.v2.core.doman.GetCurrentDeviceUseCase
import com.prirolin.peats.v2.core.doman.GetPromptSoundUseCase
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 提示音设置界面的ViewModel
 */
class PromptSoundViewModel @Inject constructor(
    private val getPromptSoundUseCase: GetPromptSoundUseCase,
   
    private val getCurrentDeviceUseCase: GetCurrentDeviceUseCase,
    private val promptSoundRepository: PromptSoundRepository
) : ViewModel() {
    
    /**
     * Starts as Loading and becomes Success on each emission of the combined settings collector,
     * or Error when a refresh, a save or the settings flow fails.
     */
    private val _uiState = MutableStateFlow<PromptSoundUiState>(PromptSoundUiState.Loading)
    val uiState: StateFlow<PromptSoundUiState> = _uiState.asStateFlow()
    
    /**
     * Refresh, fetch and both setters each set this to true and back to false in their own
     * coroutine, so it is a plain boolean and not a count of running jobs.
     */
    private val _isUpdating = MutableStateFlow(false)
    val isUpdating: StateFlow<Boolean> = _isUpdating.asStateFlow()
    
    // 支持的语言列表
    private val _supportedLanguages = MutableStateFlow<List<VoiceLanguageEnum>>(emptyList())
    /**
     * Stays empty until the use case emits a non-empty list; each Success built in the settings
     * collector copies whatever value this holds at that moment.
     */
    val supportedLanguages: StateFlow<List<VoiceLanguageEnum>> = _supportedLanguages.asStateFlow()

    // 功能性参数状态
    private val _showVolumeControl = MutableStateFlow(true)
    /**
     * Both flags start true, so any Success built before the repository has been read shows both
     * controls.
     */
    private val _showLanguageSelect = MutableStateFlow(true)

    // 设备信息
    private var deviceOtaCode: String = ""
    /**
     * Empty means unknown; refreshSettings fetches languages only when both values are non-empty,
     * and otherwise looks up the device again.
     */
    private var deviceVersion: String = ""
    
   

    
    /**
     * Every call here launches its own coroutine, so the flags, the languages and the device info
     * can arrive before or after the first Success.
     */
    init {
        // 加载初始数据
        loadPromptSoundSettings()
        observeSupportedLanguages()
        initFeatureFlags()
        // 预加载当前连接设备信息并获取支持的语言
        loadDeviceInfo()
    }
    
    private fun initFeatureFlags(): Job =
        // 在IO线程读取功能开关
        viewModelScope.launch(Dispatchers.IO) {
            // first() takes only the current stored value, so later changes in the repository are
            // not picked up.
            _showVolumeControl.value = promptSoundRepository.getShowVolumeControl().first()
            _showLanguageSelect.value = promptSoundRepository.getShowLanguageSelect().first()
            // 在主线程更新"Success"状态
            withContext(Dispatchers.Main.immediate) {
                // Runs on the main dispatcher so the read of uiState and the write of a new state
                // happen where the other state updates happen.
                updateSuccessStateWithFlags()
            }
        }
    
    // 更新成功状态的辅助函数
    private fun updateSuccessStateWithFlags() {
        val currentState = uiState.value
        // In Loading or Error nothing is patched; the combine in loadPromptSoundSettings still
        // carries the new flag values into the next Success.
        if (currentState is PromptSoundUiState.Success) {
            _uiState.value = currentState.copy(
                showVolumeControl = _showVolumeControl.value,
                showLanguageSelect = _showLanguageSelect.value
            )
        }
    }

    /**
     * 加载设备信息并获取支持的语言
     */
    private fun loadDeviceInfo() {
        viewModelScope.launch {
            try {
                // Takes one emission. A null device, code or version only logs and returns,
                // leaving the stored device info empty.
                val device = getCurrentDeviceUseCase.getConnectedDevice().first()
                device?.code ?: run {
                    Timber.e("device code is null!!")
                    return@launch
                }
                device.version ?: run {
                    Timber.e("device version is null!!")
                    return@launch
                }
                // The early returns above run on null, so these assertions only see values that
                // are not null.
                setDeviceInfo(device.code!!, device.version!!)
                Timber.d("Device info loaded: code=${device.code}, version=${device.version}")
            } catch (e: Exception) {
                Timber.e(e, "Failed to load device info")
            }
        }
    }
    
    // 观察设备支持的语言
    private fun observeSupportedLanguages() {
        // The catch operator ends collection after the first error, so no later language lists are
        // applied.
        viewModelScope.launch {
            getPromptSoundUseCase.supportedLanguages
                .catch { e ->
                    Timber.e(e, "Error collecting supported languages")
                }
                .collectLatest { languages ->
                    // 只有当列表不为空时才更新，避免用空列表覆盖默认值
                    if (languages.isNotEmpty()) {
                        _supportedLanguages.value = languages
                        
                        // 如果设备不支持当前语言，更新UI状态以选择第一个可用语言
                        val currentState = uiState.value
                        if (currentState is PromptSoundUiState.Success) {
                            // For example, if the state holds ENGLISH and the new list lacks it,
                            // the first entry in the list is chosen. Because the list is non-empty
                            // here, the ENGLISH fallback is never reached.
                            val validLanguage = if (languages.contains(currentState.voiceLanguage)) {
                                currentState.voiceLanguage
                            } else {
                                languages.firstOrNull() ?: VoiceLanguageEnum.ENGLISH
                            }
                            
                            _uiState.value = currentState.copy(
                                voiceLanguage = validLanguage,
                                supportedLanguages = languages
                            )
                        }
                    }
                }
        }
    }
    
    /**
     * 加载提示音设置
     */
    fun loadPromptSoundSettings() {
        // Moving to Loading first means the setters do nothing until the collector emits a new
        // Success.
        _uiState.value = PromptSoundUiState.Loading
        
        viewModelScope.launch {
            try {
                // Each settings value is split into language and volume. A change in the settings
                // or in either flag rebuilds the whole Success.
                getPromptSoundUseCase.promptSoundSettings
                    .combine(_showVolumeControl) { (language, promptVolume), showVolume ->
                        Triple(language, promptVolume, showVolume)
                    }
                    .combine(_showLanguageSelect) { (language, promptVolume, showVolume), showLanguage ->
                        PromptSoundUiState.Success(
                            voiceLanguage = language,
                            promptVolume = promptVolume,
                            supportedLanguages = _supportedLanguages.value,
                            showVolumeControl = showVolume,
                            showLanguageSelect = showLanguage
                        )
                    }
                    .onEach { state ->
                        // 更新UI状态
                        _uiState.value = state
                    }
                    .catch { e ->
                        // 错误处理
                        _uiState.value = PromptSoundUiState.Error(e)
                    }
                    .launchIn(this)
                
                // 启动初始加载
                refreshSettings()
                
            } catch (e: Exception) {
                // Only errors thrown while setting up the chain land here; errors from the flow
                // itself go to the catch operator above.
                _uiState.value = PromptSoundUiState.Error(e)
            }
        }
    }
    
    /**
     * 刷新提示音设置
     */
    fun refreshSettings() {
        // A failed refresh sets Error, but the next settings emission replaces it with Success
        // again.
        viewModelScope.launch {
            _isUpdating.value = true
            
            try {
                getPromptSoundUseCase.refresh().onFailure { error ->
                    _uiState.value = PromptSoundUiState.Error(error)
                }
                
                // 如果已有设备信息，重新获取支持的语言
                if (deviceOtaCode.isNotEmpty() && deviceVersion.isNotEmpty()) {
                    // Refreshes the language list for the stored device; any result reaches the
                    // screen only through the supportedLanguages collector.
                    fetchSupportedLanguages(deviceOtaCode, deviceVersion)
                } else {
                    // 尝试重新获取当前设备信息
                    loadDeviceInfo()
                }
            } finally {
                _isUpdating.value = false
            }
        }
    }
    
    // 设置设备信息并获取支持的语言
    fun setDeviceInfo(otaCode: String, version: String) {
        // Stored even when empty, so an empty argument clears the known device and makes the next
        // refresh look the device up again.
        deviceOtaCode = otaCode
        deviceVersion = version
        
        // 获取设备支持的语言
        if (otaCode.isNotEmpty() && version.isNotEmpty()) {
            Timber.d("Setting device info: otaCode=$otaCode, version=$version")
            fetchSupportedLanguages(otaCode, version)
        } else {
            // 设备信息不完整，保持空的语言列表
            Timber.w("Cannot set empty device info")
        }
    }
    
    // 获取设备支持的语言
    private fun fetchSupportedLanguages(otaCode: String, version: String) {
        viewModelScope.launch {
            // Launched on its own, so isUpdating can go false here while a refresh or a save is
            // still running.
            _isUpdating.value = true
            try {
                Timber.d("Fetching supported languages for otaCode=$otaCode, version=$version")
                // Success only logs the count and failure only logs the error; nothing here writes
                // the language list or uiState.
                val result = getPromptSoundUseCase.fetchSupportedLanguages(otaCode, version)
                if (result.isSuccess) {
                    val languages = result.getOrNull()
                    Timber.d("Successfully fetched ${languages?.size ?: 0} supported languages")
                } else {
                    result.exceptionOrNull()?.let { error ->
                        Timber.e(error, "Failed to fetch supported languages")
                    }
                }
            } finally {
                _isUpdating.value = false
            }
        }
    }

    /**
     * 设置语音语言
     */
    fun setVoiceLanguage(language: VoiceLanguageEnum) {
        viewModelScope.launch {
            try {
                val currentState = uiState.value
                if (currentState is PromptSoundUiState.Success) {
                    // Only reached in Success; in any other state the call does nothing, and the
                    // finally block still clears the flag.
                    _isUpdating.value = true
                    
                    // 先更新UI状态
                    _uiState.value = currentState.copy(voiceLanguage = language)
                    
                    // 保存设置
                    getPromptSoundUseCase.setVoiceLanguage(language)
                    
                }
            } catch (e: Exception) {
                // A failed save replaces the optimistic Success with Error, and the new language
                // stays unsaved.
                _uiState.value = PromptSoundUiState.Error(e)
            } finally {
                _isUpdating.value = false
            }
        }
    }
    
    /**
     * 设置提示音音量
     */
    fun setPromptVolume(volume: Int) {
        viewModelScope.launch {
            try {
                val currentState = uiState.value
                if (currentState is PromptSoundUiState.Success) {
                    // Same pattern as setVoiceLanguage: the volume is shown at once, then saved.
                    _isUpdating.value = true
                    
                    // 先更新UI状态
                    _uiState.value = currentState.copy(promptVolume = volume)
                    
                    // 保存设置
                    getPromptSoundUseCase.setPromptVolume(volume)
                    
                }
            } catch (e: Exception) {
                // A failed save turns the whole screen into Error rather than restoring the
                // previous volume.
                _uiState.value = PromptSoundUiState.Error(e)
            } finally {
                _isUpdating.value = false
            }
        }
    }
}

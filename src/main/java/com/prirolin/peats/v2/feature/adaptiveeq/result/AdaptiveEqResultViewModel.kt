/*
 * Drives the adaptive equalizer result screen by exposing one state flow that starts as Loading
 * and is replaced by Success or Error. The screen calls init first: with an id it loads the
 * equalizer and marks whether the connected device already uses it, and without one it hands
 * control back through a navigation callback. Saving and applying both read the current Success
 * state, work in the view model scope, and write back either an updated Success copy or an Error
 * carrying the exception message or a localized fallback string.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource
import com.prirolin.peats.v2.feature.adaptiveeq.R
import com.prirolin.peats.v2.feature.adaptiveeq.data.AdaptiveEqRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 自适应均衡器结果页 ViewModel
 */
class AdaptiveEqResultViewModel @Inject constructor(
    private val adaptiveEqRepository: AdaptiveEqRepository,
    private val userPreferencesDataSource: UserPreferencesDataSource,
    private val deviceRepository: DeviceRepository,
    private val equalizerRepository: EqualizerRepository,
    @ApplicationContext private val context: android.content.Context
) : ViewModel() {

    /**
     * Only loadEqualizer turns Loading into Success, and saveToServer and applyEqualizer do
     * nothing until that has happened.
     */
    private val _uiState = MutableStateFlow<AdaptiveEqResultUiState>(AdaptiveEqResultUiState.Loading)
    val uiState: StateFlow<AdaptiveEqResultUiState> = _uiState.asStateFlow()

    /**
     * 初始化：有 ID 时加载均衡器数据，否则跳转到测试页
     */
    fun init(adaptiveEqId: String?, navigateToTest: () -> Unit): Job =
        viewModelScope.launch {
            if (adaptiveEqId != null) {
                loadEqualizer(adaptiveEqId)
            } else {
                // Main.immediate runs the navigation callback on the main thread and does not
                // re-dispatch when the coroutine is already there.
                withContext(Dispatchers.Main.immediate) {
                    navigateToTest()
                }
            }
        }

    /**
     * 保存到服务器
     */
    fun saveToServer() {
        val currentState = _uiState.value
        // Calls made while loading or after an error are ignored, so saving needs a loaded
        // equalizer.
        if (currentState !is AdaptiveEqResultUiState.Success) return

        // The flag is set before the coroutine starts, so observers see the saving state as soon
        // as this method returns.
        _uiState.value = currentState.copy(isSaving = true)
        
        viewModelScope.launch {
            try {
                val userData = userPreferencesDataSource.userData.first()
                // first() reads the current value of each flow once and then stops collecting.
                val connectedDevice = deviceRepository.getConnectedDevice().first()
                
                // The thrown exception is caught below, so a missing device ends as an Error state
                // whose message is this text.
                if (connectedDevice == null) {
                    throw IllegalStateException("未找到连接的设备!!")
                }
                
                val flow = adaptiveEqRepository.saveAdaptiveEqToServer(
                    equalizer = currentState.adaptiveEq,
                    userId = userData.userId,
                    bluetoothAddress = connectedDevice.address,
                    deviceName = connectedDevice.name,
                    email = userData.userEmail,
                    otaCode = connectedDevice.code!!
                )
                
                // Each emitted result replaces the state. On success it copies the snapshot taken
                // before launching, so any change made to the state in the meantime is
                // overwritten.
                flow.collect { result ->
                    if (result.isSuccess) {
                        _uiState.value = currentState.copy(
                            isSaving = false,
                            isActive = true
                        )
                    } else {
                        _uiState.value = AdaptiveEqResultUiState.Error(
                            result.exceptionOrNull()?.message 
                                ?: context.getString(R.string.v2_feature_adaptiveeq_save_fail)
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures from any step, including ones thrown while collecting the flow, end
                // here and replace the state with Error.
                Timber.e(e, "保存自适应EQ失败")
                _uiState.value = AdaptiveEqResultUiState.Error(
                    e.message ?: context.getString(R.string.v2_feature_adaptiveeq_save_fail)
                )
            }
        }
    }

    /**
     * 应用均衡器
     */
    fun applyEqualizer() {
        viewModelScope.launch {
            try {
                val currentState = _uiState.value
                // return@launch ends only this coroutine, leaving the state unchanged.
                if (currentState !is AdaptiveEqResultUiState.Success) return@launch
                
                // The screen is marked active before the device is updated. If a later step
                // throws, the catch below replaces this with Error.
                _uiState.value = currentState.copy(isActive = true)
                
                val id = currentState.adaptiveEq.id
                // A missing id skips recording the active id but still sends the curve to the
                // equalizer.
                if (id == null) {
                    Timber.w("adaptiveEq.id is null!!")
                } else {
                    deviceRepository.updateActiveEqId(id)
                }
                
                equalizerRepository.applyCustomEqualizer(currentState.adaptiveEq)
            } catch (e: Exception) {
                Timber.e(e, "应用均衡器失败")
                _uiState.value = AdaptiveEqResultUiState.Error(
                    e.message ?: context.getString(R.string.v2_feature_adaptiveeq_apply_fail)
                )
            }
        }
    }

    /**
     * 加载均衡器数据（私有方法）
     */
    private fun loadEqualizer(adaptiveEqId: String) {
        viewModelScope.launch {
            try {
                // 检查是否激活
                val connectedDevice = deviceRepository.getConnectedDevice().first()
                // Because adaptiveEqId is non-null, a missing device compares null with the id and
                // gives false.
                val isActive = connectedDevice?.activeEqId == adaptiveEqId
                
                // 获取均衡器数据（临时 ID 取刚测试出的结果）
                val isTemporary = adaptiveEqId.startsWith("NEW_EQ_ID")
                // An id such as NEW_EQ_ID_1 takes the temporary branch. Both branches end with the
                // first value of the adaptive equalizer flow.
                val adaptiveEq = if (isTemporary) {
                    getTemporaryEq()
                } else {
                    val userData = userPreferencesDataSource.userData.first()
                    val connectedDevice = deviceRepository.getConnectedDevice().first()
                    equalizerRepository.getAdaptiveEqualizer().first()
                }
                
                // A null result becomes Error, using a fixed message for temporary ids and the
                // localized no-data string otherwise.
                if (adaptiveEq != null) {
                    _uiState.value = AdaptiveEqResultUiState.Success(
                        adaptiveEq = adaptiveEq,
                        isActive = isActive
                    )
                } else if (isTemporary) {
                    _uiState.value = AdaptiveEqResultUiState.Error("找不到测试结果数据")
                } else {
                    _uiState.value = AdaptiveEqResultUiState.Error(
                        context.getString(R.string.v2_feature_adaptiveeq_error_no_data_found)
                    )
                }
            } catch (e: Exception) {
                Timber.e(e, "加载均衡器数据失败")
                _uiState.value = AdaptiveEqResultUiState.Error(
                    e.message ?: context.getString(R.string.v2_feature_adaptiveeq_load_fail)
                )
            }
        }
    }

    /**
     * 获取临时均衡器
     */
    private suspend fun getTemporaryEq(): com.prirolin.peats.v2.core.model.data.Equalizer? {
        // Returns whatever the flow emits first, which may be null. The caller turns null into an
        // Error state.
        return equalizerRepository.getAdaptiveEqualizer().first()
    }

    private val adaptiveEqIdKey = "adaptiveEqIdKey"
}

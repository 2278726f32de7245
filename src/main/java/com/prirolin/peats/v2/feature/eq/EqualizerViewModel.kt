/*
 * Exposes equalizer settings to the UI by merging five repository flows (current, classic, preset,
 * adaptive and custom equalizers) into one EqUiState. Each source gets a timeout and a fallback
 * value, so a slow or failing source degrades the state instead of blocking it. The result is
 * shared as the uiState StateFlow. User actions run on the IO dispatcher and call the repository's
 * apply methods. applyCurrentEqualizer reads uiState.value, so it only acts once the merged state
 * has reached Success.
 */
package com.prirolin.peats.v2.feature.eq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase
import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.*
import timber.log.Timber

/**
 * Hilt-injected ViewModel; the use case is consulted only to decide whether one preset is hidden
 * from the list.
 */
@HiltViewModel
class EqualizerViewModel @Inject constructor(
    // 负责均衡器（EQ）设置的数据层
    private val eqRepo: EqualizerRepository,
    // 负责处理用户数据的数据层
    private val userDataRepository: UserDataRepository,
    private val deviceRepository: DeviceRepository,
    private val coveProDydDynamicBassUseCase: CoveProDydDynamicBassUseCase
) : ViewModel() {


    /**
     * Upstream stays active for 5 s after the last subscriber leaves; the cached value is reset to
     * Loading 10 s after that. A new subscriber then restarts every repository flow.
     */
    val uiState: StateFlow<EqUiState> = equalizeUiState(eqRepo)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000, 10_000),
            initialValue = EqUiState.Loading
        )

    // --- 整合后的UI状态管理 ---

    val isGuestUser: StateFlow<Boolean> = userDataRepository.userData
        .map { it.isGuestLogin }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false
        )

    // --- 用户操作 ---

    /**
     * 当用户在EQ界面选择一个新的预设时调用。
     */
    fun onPresetSelected(equalizer: Equalizer?) =
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("onPresetSelected: $equalizer")
            // A null selection is ignored, so nothing is sent to the repository.
            equalizer?.let { eqRepo.applyPresetEqualizer(it) }
        }

    /**
     * 应用当前选中的均衡器
     * 从uiState中获取当前选中的EQ并应用到设备
     */
    fun applyCurrentEqualizer() = viewModelScope.launch(Dispatchers.IO) {
        try {
            // 确保 uiState 已经加载完成
            val currentState = withTimeoutOrNull(5000) {
                // Polls the state rather than suspending on it: at most 50 checks 100 ms apart,
                // about 5 s, which matches the outer timeout.
                var state = uiState.value
                // 如果初始状态是 Loading，等待一段时间
                var retryCount = 0
                while (state is EqUiState.Loading && retryCount < 50) {
                    delay(100)
                    state = uiState.value
                    retryCount++
                }
                // This may still be Loading if the loop ran out of retries before the timeout
                // fired.
                state
            } ?: run {
                // 超时或者一直是 Loading，尝试直接获取最新状态
                Timber.w("applyCurrentEqualizer: 等待状态更新超时，当前状态: ${uiState.value}")
                // If the timeout wins, the latest value is taken as is and then checked like any
                // other state.
                uiState.value
            }
            
            // Loading and Error both end here without touching the device.
            if (currentState !is EqUiState.Success) {
                Timber.w("applyCurrentEqualizer: 状态不是 Success，当前状态: $currentState")
                return@launch
            }
            
            val activeEqualizer = currentState.activeEqualizer
            Timber.d("applyCurrentEqualizer: $activeEqualizer")
            // activeEqualizer is normally non-null for Success, because it falls back to the
            // classic EQ; it is null only when both were null.
            if (activeEqualizer == null) return@launch
            
            // Custom and adaptive selections go through the custom apply path; everything else,
            // including the classic EQ, is applied as a preset.
            if (currentState.isSelectedCustom || currentState.isSelectedAdaptive) {
                eqRepo.applyCustomEqualizer(activeEqualizer)
            } else {
                eqRepo.applyPresetEqualizer(activeEqualizer)
            }
        } catch (e: Exception) {
            // Any failure while waiting or applying is only logged; nothing is reported back to
            // the UI.
            Timber.e(e, "applyCurrentEqualizer: 应用当前EQ失败")
        }
    }

    /**
     * combine emits only after every input has emitted once, so each source below is given a catch
     * that emits a fallback value on timeout or error.
     */
    private fun equalizeUiState(eqRepo: EqualizerRepository): Flow<EqUiState> {
        // Only the wait for the first value is bounded; later updates may arrive at any pace. The
        // catch swaps in null and ends this source.
        val essentialEqData = eqRepo.getCurrentEqualizer()
                .timeoutBeforeFirst(10.seconds)
                .catch { e ->
                    if (e is TimeoutCancellationException) {
                        Timber.w("getCurrentEqualizer 超时，使用降级值 null")
                    } else {
                        Timber.e(e, "getCurrentEqualizer 失败: ${e.message}")
                    }
                    emit(null)
                }
        
        // Unlike the others, Flow.timeout applies to every gap between emissions. So a 10 s
        // silence even after the first value replaces the classic EQ with the default one, and the
        // flow ends there.
        val classicEqData = eqRepo.getClassicEqualizer()
                .timeout(10.seconds)
                .catch { e ->
                    if (e is TimeoutCancellationException) {
                        Timber.w("getClassicEqualizer 超时，使用默认经典EQ")
                    } else {
                        Timber.e(e, "getClassicEqualizer 失败: ${e.message}")
                    }
                    // 如果经典EQ加载失败，使用一个默认的经典EQ设置
                    emit(createDefaultClassicEq())
                }
        
        val presetEqsData = eqRepo.getPresetEqualizers()
                .timeoutBeforeFirst(10.seconds)
                .catch { e ->
                    if (e is TimeoutCancellationException) {
                        Timber.w("getPresetEqualizers 超时，使用空列表")
                    } else {
                        Timber.e(e, "getPresetEqualizers 失败: ${e.message}")
                    }
                    // An empty preset list is still a valid Success, so the screen renders without
                    // presets rather than staying in Loading.
                    emit(emptyList())
                }
        
        // 使用 combine 并包装以处理部分失败
        val essentialResult = combine(
                essentialEqData,
                classicEqData,
                presetEqsData
            ) { currentEq, classicEq, presetEqs ->
                val filteredPresetEqs = if (this.coveProDydDynamicBassUseCase.checkIsCovePro()) {
                    // On devices for which the use case's checkIsCovePro returns true, the preset
                    // with this code is removed before it reaches the UI.
                    presetEqs.filterNot { preset -> preset.code == "EQ-ACG-013" }
                } else {
                    presetEqs
                }
                // Bundles the three essential values so that asResult wraps them as one Result.
                Triple(currentEq, classicEq, filteredPresetEqs)
            }
                .asResult() // 将 Flow<T> 转换为 Flow<Result<T>>

        // A missing adaptive EQ is not fatal; null is passed through into the Success state.
        val adaptiveEqData = eqRepo.getAdaptiveEqualizer()
                .timeoutBeforeFirst(10.seconds)
                .map { it }
                .catch { e ->
                    if (e is TimeoutCancellationException) {
                        Timber.w("getAdaptiveEqualizer 超时，使用降级值 null")
                    } else {
                        Timber.e(e, "getAdaptiveEqualizer 失败: ${e.message}")
                    }
                    emit(null)
                }
        
        val customEqsData = eqRepo.getCustomEqualizers()
                .timeoutBeforeFirst(10.seconds)
                .map { it }
                .catch { e ->
                    if (e is TimeoutCancellationException) {
                        Timber.w("getCustomEqualizers 超时，使用空列表")
                    } else {
                        Timber.e(e, "getCustomEqualizers 失败: ${e.message}")
                    }
                    emit(emptyList())
                }
        
        // Only the essential triple can produce Loading or Error; the adaptive and custom inputs
        // merely fill fields of Success.
        return combine(
            essentialResult,
            adaptiveEqData,
            customEqsData
        ) { essentialResult, adaptiveEq, customEqs ->
            Timber.d("equalizeUiState: 合并数据 - essentialResult=$essentialResult, adaptiveEq=$adaptiveEq, customEqs.size=${customEqs?.size ?: 0}")
            
            // 处理 essentialResult 的结果
            when (essentialResult) {
                is Result.Error -> {
                    Timber.w("equalizeUiState: essentialResult 是 Error，返回错误状态")
                    EqUiState.Error(essentialResult.exception)
                }
                Result.Loading -> {
                    Timber.d("equalizeUiState: essentialResult 是 Loading，返回加载状态")
                    EqUiState.Loading // 如果核心状态在加载中，中间状态也视为加载中
                }
                is Result.Success -> {
                    // 核心状态加载成功了
                    val (currentEq, classicEq, presetEqs) = essentialResult.data
                    Timber.d("equalizeUiState: essentialResult 是 Success - activeEq=${currentEq?.id}, classicEq=${classicEq?.id}, presetCount=${presetEqs.size}")
                    // An equalizer with a null or blank id counts as none. For example, a current
                    // EQ with id "" resolves to the classic EQ, or to "classic_default" if classic
                    // loading failed.
                    val normalizedCurrent = currentEq?.takeIf { !it.id.isNullOrBlank() }
                    val resolvedActive = normalizedCurrent ?: classicEq
                    // 用这些核心数据和其他已解析完毕的数据构建最终状态
                    EqUiState.Success(
                        activeEqualizer = resolvedActive,
                        classicEqualizer = classicEq,
                        adaptiveEqualizer = adaptiveEq,
                        presetEqualizers = presetEqs,
                        customEqualizers = customEqs ?: emptyList()
                    )
                }
                else -> {
                    // Covers any Result subtype not matched above, so the when expression always
                    // yields a state.
                    Timber.e("equalizeUiState: essentialResult 是未知状态: $essentialResult")
                    EqUiState.Error(Throwable("Unknown Error: $essentialResult"))
                }
            }
        }
        .catch { e ->
            // 捕获 combine 或其上游 Flow 抛出的任何异常
            Timber.e(e, "equalizeUiState: 处理EQ状态时发生异常，返回错误状态")
            // After this Error is emitted, the flow completes. The state stays Error until stateIn
            // restarts the upstream for a new subscriber.
            emit(EqUiState.Error(e))
        }
    }

    /**
     * Forwards the source and fails with TimeoutCancellationException only if no first value
     * arrives within duration.
     */
    private fun <T> Flow<T>.timeoutBeforeFirst(duration: Duration): Flow<T> = flow {
        coroutineScope {
            // Collects the source into a channel in a child coroutine, so the first receive can be
            // timed on its own.
            val values = this@timeoutBeforeFirst.produceIn(this)
            // A timeout here cancels the coroutineScope, including the producer, and the exception
            // reaches the caller's catch.
            val first = withTimeout(duration) { values.receiveCatching() }
            // If the source completed without emitting, nothing is emitted and the flow just ends.
            if (first.isSuccess) {
                emit(first.getOrThrow())
                // Later values are relayed with no time limit until the channel closes.
                for (value in values) emit(value)
            }
        }
    }

    /**
     * 创建默认的经典EQ
     */
    private fun createDefaultClassicEq(): Equalizer {
        // Fallback used only when the classic EQ fails or stalls: eight bands indexed 0 to 7, each
        // with 0.0 as its third argument and q of 1.5, and a master gain of 0.
        return Equalizer(
            _id = "classic_default",
            name = "Classic",
            code = "",
            bands = listOf(
                EqualizerBand(0, 125.0, 0.0, q = 1.5),
                EqualizerBand(1, 250.0, 0.0, q = 1.5),
                EqualizerBand(2, 500.0, 0.0, q = 1.5),
                EqualizerBand(3, 800.0, 0.0, q = 1.5),
                EqualizerBand(4, 1200.0, 0.0, q = 1.5),
                EqualizerBand(5, 2000.0, 0.0, q = 1.5),
                EqualizerBand(6, 4000.0, 0.0, q = 1.5),
                EqualizerBand(7, 6000.0, 0.0, q = 1.5)
            ),
            masterGain = 0.0,
            style = EqStyleEnum.CLASSIC
        )
    }

}

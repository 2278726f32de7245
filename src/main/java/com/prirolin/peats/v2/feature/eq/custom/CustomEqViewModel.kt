/*
 * Backs the custom equalizer screen by keeping a working copy of the selected equalizer, the add
 * and edit flags, the draft name and the dialog states as StateFlows. The init block collects the
 * repository's custom list and picks a selection when the list is empty or nothing is chosen yet.
 * Band edits change only the local copy and send preview data to the headphones. Save, delete and
 * share go through the repository and report their outcome through operationState. selectCustomEq
 * and saveEqualizer apply the equalizer and record its id in SavedStateHandle.
 */
package com.prirolin.peats.v2.feature.eq.custom

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.doman.CreateCustomizeEqualizerUseCase
import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import com.prirolin.peats.v2.feature.eq.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

/**
 * 自定义均衡器界面的ViewModel
 */
@HiltViewModel
class CustomEqViewModel @Inject constructor(
    private val equalizerRepository: EqualizerRepository,
    private val deviceRepository: DeviceRepository,
    private val createDefaultEqualizer: CreateCustomizeEqualizerUseCase,
    @ApplicationContext private val context: Context,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    // ===== 组件化的状态管理 =====
    
    /**
     * 操作状态：用于瞬时事件和操作结果反馈
     */
    private val _operationState = MutableStateFlow<OperationState>(OperationState.Idle)
    /**
     * Each action overwrites this single value, so the UI should call resetOperationState after
     * handling an event before the next one replaces it.
     */
    val operationState: StateFlow<OperationState> = _operationState.asStateFlow()
    
    /**
     * 确认对话框状态
     */
    private val _confirmationState = MutableStateFlow<ConfirmationState>(ConfirmationState.Hidden)
    /**
     * Only one confirmation dialog can be open at a time; share, delete and reset each hide it
     * first, before doing any work.
     */
    val confirmationState: StateFlow<ConfirmationState> = _confirmationState.asStateFlow()

    /**
     * 核心数据状态：自定义均衡器列表
     */
    val uiState: StateFlow<CustomEqUiState> = customEqUiState(
        equalizerRepository = equalizerRepository,
        operationState = _operationState
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = CustomEqUiState.Loading
    )
    
    // ===== 用户交互状态 =====
    
    /**
     * 当前选中的均衡器
     */
    private val _selectedEq = MutableStateFlow<Equalizer?>(null)
    /**
     * Holds the working copy that band and parameter edits modify; changes stay local (apart from
     * previews) until saveEqualizer persists them.
     */
    val selectedEq: StateFlow<Equalizer?> = _selectedEq.asStateFlow()
    
    /**
     * 是否处于添加模式
     */
    private val _isAddMode = MutableStateFlow(false)
    /**
     * saveEqualizer reads this flag to decide whether to give the equalizer the new-id placeholder
     * and the CUSTOM style.
     */
    val isAddMode: StateFlow<Boolean> = _isAddMode.asStateFlow()
    
    /**
     * 是否处于编辑模式
     */
    private val _isEditMode = MutableStateFlow(false)
    /**
     * enterAddMode sets this together with add mode, editEq sets only this, and selectCustomEq and
     * a successful save clear both.
     */
    val isEditMode: StateFlow<Boolean> = _isEditMode.asStateFlow()
    
    // ===== 表单状态 =====
    
    /**
     * 均衡器名称
     */
    private val _eqName = MutableStateFlow(context.getString(R.string.v2_feature_eq_new_custom_equalizer))

    /**
     * 参数调整对话框状态
     */
    private val _parameterDialogState = MutableStateFlow<ParameterDialogState>(ParameterDialogState.Hidden)
    /**
     * Holds only the band index and the starting value; the chosen value is written back
     * separately through updateEqParameter.
     */
    val parameterDialogState: StateFlow<ParameterDialogState> = _parameterDialogState.asStateFlow()

    // 预览节流相关
    private var previewThrottleJob: Job? = null

    // ===== 初始化 =====
    
    init {
        // The collection runs for the life of viewModelScope and reacts to every list emission,
        // including those triggered by save, delete and refresh.
        viewModelScope.launch {
            // 收集自定义均衡器列表，自动处理列表更新
            equalizerRepository.getCustomEqualizers()
                .collect { eqList ->
                    if (eqList.isEmpty()) {
                        // 如果列表为空，自动进入添加模式
                        _isAddMode.value = true
                        // This empty-list path sets only add mode, not edit mode, and names the
                        // default equalizer with the current draft name, which is the string
                        // resource on first run.
                        _selectedEq.value = createDefaultEqualizer(_eqName.value)
                    } else {

                        // 只有在没有选中项时，才自动选择
                        val currentSelected = _selectedEq.value
                        // Once something is selected, later list updates never change the
                        // selection; deleteEq picks the next equalizer itself.
                        if (currentSelected != null) {
                            // 当前有选中项，保持不动
                            return@collect
                        }
                        
                        // 当前没有选中项，需要自动选择一个
                        // 获取设备当前生效的均衡器ID
                        val device = deviceRepository.getConnectedDevice().first()
                        // first() suspends this collector until the device flow emits; a null
                        // device is treated like having no active id.
                        val activeEqId = device?.activeEqId
                        
                        // Example: with list [a, b], active id "b" selects b, active id "z" (not
                        // in the list) falls back to a, and a blank id selects a.
                        val equalizer = if (!activeEqId.isNullOrBlank()) {
                            // 查找当前活动的均衡器
                            eqList.find { it.id == activeEqId } ?: eqList.first()
                        } else {
                            eqList.first()
                        }
                        
                        // 自动选择
                        selectCustomEq(equalizer)
                    }
                }
        }
    }
    
    // ===== 对话框管理方法 =====
    
    fun showShareConfirmation() {
        _confirmationState.value = ConfirmationState.ShareConfirmation()
    }
    
    fun updateShareDescription(description: String) {
        val currentState = _confirmationState.value
        // Edits to the description are dropped unless the share dialog is currently open.
        if (currentState is ConfirmationState.ShareConfirmation) {
            _confirmationState.value = currentState.copy(shareDescription = description)
        }
    }
    
    fun showDeleteConfirmation() {
        _confirmationState.value = ConfirmationState.DeleteConfirmation
    }
    
    fun showResetConfirmation() {
        _confirmationState.value = ConfirmationState.ResetConfirmation
    }
    
    fun hideConfirmationDialog() {
        _confirmationState.value = ConfirmationState.Hidden
    }
    
    // ===== 用户操作方法 =====
    
    /**
     * 选择自定义均衡器
     */
    fun selectCustomEq(equalizer: Equalizer) {
        // The flags and name are set before applyCustomEqualizer, so if applying throws, the UI
        // still shows this equalizer as selected while an Error is reported.
        viewModelScope.launch {
            try {
                _selectedEq.value = equalizer
                _isAddMode.value = false
                _isEditMode.value = false
                _eqName.value = equalizer.name
                equalizerRepository.applyCustomEqualizer(equalizer)
                // 更新设备的活跃均衡器ID
                val id = equalizer.id
                // A null id is still applied to the equalizer, but the device's active id is left
                // unchanged and null is stored in saved state.
                if (id == null) {
                    Timber.w("equalizer.id is null!!")
                } else {
                    deviceRepository.updateActiveEqId(id)
                }
                // 通过 SavedStateHandle 保存选中的ID
                savedStateHandle[SELECTED_EQ_ID_KEY] = equalizer.id
            } catch (e: Exception) {
                Timber.e(e, "选择自定义均衡器失败")
                _operationState.value = OperationState.Error(
                    context.getString(R.string.v2_feature_eq_select_equalizer_failed, e.message)
                )
            }
        }
        
    }
    
    /**
     * 进入"添加均衡器"状态
     */
    fun enterAddMode() = viewModelScope.launch {
        // Setting both flags opens the new equalizer directly in editing, unlike the empty-list
        // path in init.
        _isAddMode.value = true
        _isEditMode.value = true
        // No name is passed here, unlike init and resetEq, so the draft name comes from whatever
        // the use case produces, with "new" as a fallback.
        _selectedEq.value = createDefaultEqualizer()
        _eqName.value = _selectedEq.value?.name ?: "new"
        _operationState.value = OperationState.AddMode
    }
    
    /**
     * 进入编辑模式
     */
    fun editEq() {
        _isEditMode.value = true
        _operationState.value = OperationState.EditMode
        Timber.d("进入编辑模式")
    }
    
    /**
     * 分享均衡器
     */
    fun shareEq(shareDescribe: String) = viewModelScope.launch {
        // The dialog is hidden before the selection is checked, so with no selection it simply
        // closes.
        hideConfirmationDialog()
        
        Timber.d("分享均衡器，描述: $shareDescribe")
        
        val eq = _selectedEq.value ?: return@launch
        
        // catch handles only failures of the share flow; every emitted value produces a Success
        // that uses the name selected at that moment.
        equalizerRepository.shareEqualizer(eq, shareDescribe)
            .catch { e ->
                Timber.w(e, "分享均衡器失败")
                _operationState.value = OperationState.Error(
                    context.getString(R.string.v2_feature_eq_share_failed, e.message)
                )
            }
            .collect { shareId ->
                _operationState.value = OperationState.Success(
                    context.getString(
                        R.string.v2_feature_eq_share_successful,
                        _selectedEq.value?.name?:""
                    )
                )
                Timber.d("分享均衡器成功: ${_selectedEq.value?.name}")
            }
    }
    
    /**
     * 删除均衡器
     */
    fun deleteEq() {
        // The dialog is hidden synchronously, before the coroutine starts.
        hideConfirmationDialog()
        
        viewModelScope.launch {
            val eq = _selectedEq.value ?: return@launch
            
            try {
                _operationState.value = OperationState.Deleting
                
                // Only the first emission of the result flow is awaited, and false is treated as a
                // failure.
                val success = equalizerRepository.deleteCustomEqualizer(eq)
                    .first()
                
                if (!success) {
                    _operationState.value = OperationState.Error(
                        context.getString(R.string.v2_feature_eq_delete_failed)
                    )
                    Timber.e("删除均衡器失败")
                    return@launch
                }
                
                // 删除成功
                _operationState.value = eq.id?.let { OperationState.Deleted(it) }
                    ?: _operationState.value
                
                // 选择下一个均衡器或添加新的
                val remainingEqs = equalizerRepository.getCustomEqualizers().first()
                // The remaining list is read once; choosing its first item through selectCustomEq
                // also applies it and updates the device's active id.
                if (remainingEqs.isEmpty()) {
                    enterAddMode()
                } else {
                    selectCustomEq(remainingEqs.first())
                }
                
                // The refresh runs in its own coroutine and is not awaited.
                refreshCustomEqs()
                
                // Deleted stays visible only while the remaining list is being read, and this
                // Success then replaces it.
                _operationState.value = OperationState.Success(
                    context.getString(R.string.v2_feature_eq_delete_successful)
                )
                
                Timber.d("删除均衡器成功: ${eq.name}")
                
            } catch (e: Exception) {
                _operationState.value = OperationState.Error(
                    context.getString(R.string.v2_feature_eq_delete_failed1, e.message)
                )
                Timber.e(e, "删除均衡器失败")
            }
        }
    }
    
    /**
     * 重置均衡器
     */
    fun resetEq() = viewModelScope.launch {
        // The dialog closes whether or not the preview send below succeeds.
        hideConfirmationDialog()
        
        // 获取当前均衡器，如果为空则使用默认均衡器
        val currentEq = _selectedEq.value
        if (currentEq == null) {
            // With no selection, a fresh default equalizer becomes the selection.
            _selectedEq.value = createDefaultEqualizer(_eqName.value)
            
            try {
                // 发送默认EQ预览数据到硬件设备
                equalizerRepository.sendCustomEqDataToHeadphonesForPreview(_selectedEq.value!!)
                Timber.d("已发送默认EQ预览数据")
            } catch (e: Exception) {
                Timber.e(e, "发送默认EQ预览数据失败")
            }
        } else {
            // 将当前均衡器的参数恢复到默认值
            val defaultEq = createDefaultEqualizer(_eqName.value)

            // Only the bands are replaced with the default bands, keeping the id, name and style;
            // nothing is saved until saveEqualizer.
            _selectedEq.value = currentEq.copy(bands = defaultEq.bands)
            
            try {
                // 发送重置后的EQ预览数据到硬件设备
                equalizerRepository.sendCustomEqDataToHeadphonesForPreview(_selectedEq.value!!)
                Timber.d("已发送重置EQ预览数据")
            } catch (e: Exception) {
                Timber.e(e, "发送重置EQ预览数据失败")
            }
        }
        
        // Reset is reported even when the preview send failed, since those failures are only
        // logged.
        _operationState.value = OperationState.Reset
        Timber.d("重置均衡器")
    }
    
    /**
     * 更新均衡器参数
     * 此方法会更新均衡器的参数，并将更新后的EQ数据发送到硬件设备进行预览
     * @param bands 更新后的均衡器频段列表
     */
    fun updateEqBands(bands: List<EqualizerBand>) {
        // Does nothing without a selection; otherwise the local copy is updated at once and the
        // send happens asynchronously.
        val currentEq = _selectedEq.value
        currentEq?.let { eq ->
            val updatedEq = eq.copy(bands = bands)
            _selectedEq.value = updatedEq
            
            // 将更新后的EQ数据发送到硬件设备
            // 这允许用户实时听到更新后的均衡器变化
            viewModelScope.launch {
                // Each call launches its own send and none is cancelled, so rapid calls can send
                // overlapping previews.
                try {
                    // 发送自定义EQ数据到硬件设备进行预览
                    equalizerRepository.sendCustomEqDataToHeadphonesForPreview(updatedEq)
                } catch (e: Exception) {
                    // 记录发送EQ数据失败的错误
                    Timber.e(e, "发送EQ预览数据失败")
                }
            }
        }
    }
    
    /**
     * 带节流的均衡器参数更新
     * 当用户拖拽滑块时使用，避免频繁发送预览数据
     * @param bands 更新后的均衡器频段列表
     */
    fun updateEqBandsWithThrottle(bands: List<EqualizerBand>) {
        // Same local update as updateEqBands, but the sends are coalesced so that only the latest
        // bands go out.
        val currentEq = _selectedEq.value
        currentEq?.let { eq ->
            val updatedEq = eq.copy(bands = bands)
            _selectedEq.value = updatedEq
            
            // 取消之前的预览任务
            previewThrottleJob?.cancel()
            
            // 使用节流机制：延迟发送预览数据
            previewThrottleJob = viewModelScope.launch {
                // A new call cancels the pending job during this delay; for example, calls at 0,
                // 10 and 15 ms send only the 15 ms bands, at about 35 ms.
                delay(20) // 20ms 节流延迟
                
                try {
                    equalizerRepository.sendCustomEqDataToHeadphonesForPreview(updatedEq)
                } catch (e: Exception) {
                    Timber.e(e, "发送EQ预览数据失败")
                }
            }
        }
    }
    
    /**
     * 更新均衡器参数值
     */
    fun updateEqParameter(isFrequency: Boolean, bandIndex: Int, newValue: Double) {
        // Unlike the band update methods, this changes only the local copy and sends no preview;
        // it reports which parameter of which band changed.
        val currentEq = _selectedEq.value
        if (currentEq != null) {
            val newBands = currentEq.bands.toMutableList()
            // An out-of-range index is ignored without any state change; for example, with 5
            // bands, index 5 does nothing.
            if (bandIndex in newBands.indices) {
                val currentBand = newBands[bandIndex]
                
                // 根据 isFrequency 更新对应的参数
                val updatedBand = if (isFrequency) {
                    currentBand.copy(frequency = newValue)
                } else {
                    currentBand.copy(q = newValue)
                }
                
                newBands[bandIndex] = updatedBand
                
                val updatedEq = currentEq.copy(bands = newBands)
                
                _selectedEq.value = updatedEq
                
                // 更新操作状态，根据参数类型和频段索引
                when (isFrequency) {
                    // The operation state carries the band index so the UI can tell which band's
                    // frequency or Q value changed.
                    true -> {
                        // 频率变化
                        _operationState.value = OperationState.FrequencyChanged(bandIndex)
                    }
                    false -> {
                        // Q值变化
                        _operationState.value = OperationState.QChanged(bandIndex)
                    }
                }
            }
        }
    }
    
    /**
     * 显示频率调整对话框
     *
     * @param bandIndex 频段索引
     * @param currentFrequency 当前频率值
     */
    fun showFrequencyDialog(bandIndex: Int, currentFrequency: Double) {
        // Opening a dialog replaces any other parameter dialog, because only one state value is
        // held.
        _parameterDialogState.value = ParameterDialogState.FrequencyAdjustment(bandIndex, currentFrequency)
    }
    
    /**
     * 显示Q值调整对话框
     *
     * @param bandIndex 频段索引
     * @param currentQ 当前Q值
     */
    fun showQDialog(bandIndex: Int, currentQ: Double) {
        _parameterDialogState.value = ParameterDialogState.QAdjustment(bandIndex, currentQ)
    }
    
    /**
     * 隐藏参数对话框
     */
    fun hideParameterDialog() {
        _parameterDialogState.value = ParameterDialogState.Hidden
    }
    
    /**
     * 更新均衡器名称
     */
    fun updateEqName(name: String) {
        // The draft name is not copied into the selected equalizer until saveEqualizer runs.
        _eqName.value = name
    }
    
    /**
     * 保存均衡器
     */
    fun saveEqualizer() {
        // The new or renamed copy is built synchronously, from the name and add-mode flag as they
        // are at call time.
        val currentEq = _selectedEq.value ?: return
        
        // 更新名称
        val updatedEq = if (_isAddMode.value) {
            // New equalizers carry the "NEW_EQ_ID" placeholder into the repository; the id the
            // repository returns, if any, replaces it below.
            currentEq.copy(
                _id = "NEW_EQ_ID",
                name = _eqName.value,
                style = EqStyleEnum.CUSTOM
            )
        } else {
            currentEq.copy(name = _eqName.value)
        }
        
        viewModelScope.launch {
            try {
                // Saving stays visible until the save flow's first value arrives or the save
                // fails.
                _operationState.value = OperationState.Saving
                
                // 保存到仓库
                val savedEq = equalizerRepository.saveCustomEqualizer(updatedEq)
                    .catch { e ->
                        Timber.w(e, "保存均衡器失败")
                        // After a failure this handler emits nothing, so first() throws
                        // NoSuchElementException and the outer catch replaces this Error with its
                        // own message.
                        _operationState.value = OperationState.Error(
                            context.getString(R.string.v2_feature_eq_save_failed, e.message)
                        )
                    }
                    .first()
                
                // 获取保存后的均衡器ID
                val savedId = savedEq?.id ?: updatedEq.id
                
                // 应用保存的均衡器
                val finalEq = if (savedId != null) {
                    // If the saved result or its id is null, the pre-save id is used, which in add
                    // mode is the placeholder.
                    updatedEq.copy(_id = savedId)
                } else {
                    null
                }
                
                // With no id at all, nothing is applied and the selection becomes null.
                if (finalEq != null) {
                    equalizerRepository.applyCustomEqualizer(finalEq)
                }
                
                _isAddMode.value = false
                _isEditMode.value = false
                _selectedEq.value = finalEq
                
                savedStateHandle[SELECTED_EQ_ID_KEY] = finalEq?.id
                
                // The refresh is not awaited, so the list update may arrive after Success is
                // shown.
                refreshCustomEqs()
                
                _operationState.value = OperationState.Success(
                    context.getString(R.string.v2_feature_eq_save_successful)
                )

                // 延迟300ms发射 Saved 状态
                val currentSavedId = savedId
                // This child coroutine turns Success into Saved 300 ms later, replacing whatever
                // state is current at that moment.
                viewModelScope.launch {
                    kotlinx.coroutines.delay(300)

                    // When there is no saved id, the current state is kept unchanged.
                    _operationState.value = if (currentSavedId != null) {
                        OperationState.Saved(currentSavedId)
                    } else {
                        _operationState.value
                    }
                }

                Timber.d("保存均衡器成功: ${finalEq?.name}")
                
            } catch (e: Exception) {
                val errorMsg = "保存失败：${e.message}"
                // This message is built from a literal string rather than a string resource.
                _operationState.value = OperationState.Error(errorMsg)
                Timber.e(e, "保存均衡器失败")
            }
        }
    }

    /**
     * 刷新自定义EQ列表
     * 主动请求拉取列表
     */
    private fun refreshCustomEqs() {
        // 请求刷新自定义EQ列表
        viewModelScope.launch {
            try {
                // The 100 ms delay only postpones the log line, because callers do not wait for
                // this coroutine.
                equalizerRepository.refreshCustomEqualizers()

                // 等待100ms
                kotlinx.coroutines.delay(100)
                Timber.d("刷新自定义EQ列表请求已发送")
            } catch (e: Exception) {
                Timber.e(e, "刷新自定义EQ列表失败")
            }
        }
    }
    
    /**
     * 重置操作状态（用于消费事件后清除）
     */
    fun resetOperationState() {
        // Called after the UI has consumed an event; Idle is the same state the flow starts with.
        _operationState.value = OperationState.Idle
    }
    
    /**
     * 获取默认均衡器
     */
    @Throws(InterruptedException::class)
    fun getDefaultEqualizer(): Equalizer {
        // When nothing is selected, runBlocking blocks the calling thread until the use case
        // returns.
        return _selectedEq.value ?: runBlocking { createDefaultEqualizer() }
    }
    
    companion object {
        /**
         * selectCustomEq and saveEqualizer store the selected id under this key.
         */
        private const val SELECTED_EQ_ID_KEY = "selected_custom_eq_id"
    }
}

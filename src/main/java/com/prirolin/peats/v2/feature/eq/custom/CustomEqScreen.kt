/*
 * Builds the custom equalizer screen. CustomEqRoute collects the view model's state flows in a
 * lifecycle-aware way, wraps its methods into stable callbacks and hands both to the stateless
 * CustomEqScreen. CustomEqScreen chooses what to draw from the load state: a spinner, error text
 * or the two-card layout. The add and edit flags decide whether the curve chart accepts edits, how
 * much height the chart card takes and which top-bar action appears. Dialog states from the view
 * model choose which parameter or confirmation dialog is shown, and the user's choices flow back
 * through the callbacks. Operation state drives snackbars, the save spinner, the delete overlay
 * and a one-second highlight of a saved entry.
 */
package com.prirolin.peats.v2.feature.eq.custom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import com.prirolin.peats.v2.feature.eq.R
import com.prirolin.peats.v2.feature.eq.components.CustomEqGrid
import com.prirolin.peats.v2.feature.eq.components.EqActionsRow
import com.prirolin.peats.v2.feature.eq.components.EqBandParameterDialog
import com.prirolin.peats.v2.feature.eq.components.EqCurveChart
import com.prirolin.peatsaudio2.ui.ConfirmationDialog
import kotlinx.coroutines.delay

/**
 * 自定义EQ路由组件，负责从[CustomEqViewModel]获取数据
 * 
 * @param onBackClick 返回按钮点击回调
 * @param modifier 组件修饰符
 * @param model EQ设置界面的ViewModel
 */
@Composable
fun CustomEqRoute(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    model: CustomEqViewModel = hiltViewModel(),
) {
    // Each flow is collected only while the lifecycle is at least STARTED, so the screen stops
    // reacting to the view model in the background. Every value read here recomposes CustomEqRoute
    // and is passed down unchanged.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val selectedEq by model.selectedEq.collectAsStateWithLifecycle()
    // Add and edit are separate flows, but every mode-dependent branch below treats either flag
    // being true as editing, so they are almost always checked together with a single OR.
    val isAddMode by model.isAddMode.collectAsStateWithLifecycle()
    val isEditMode by model.isEditMode.collectAsStateWithLifecycle()
    
    // For these three states, the subtype rather than a flag decides which dialog or which
    // feedback CustomEqScreen renders.
    val parameterDialogState by model.parameterDialogState.collectAsStateWithLifecycle()
    val operationState by model.operationState.collectAsStateWithLifecycle()
    val confirmationState by model.confirmationState.collectAsStateWithLifecycle()
    
    // 使用 remember 记忆化 lambda 表达式，避免每次重组都创建新的 lambda 对象
    val handleEqSelected = remember(model) { model::selectCustomEq }
    // This is wrapped in an explicit lambda instead of a method reference, so the remembered value
    // is typed as () -> Unit. The model key keeps the same instance across recompositions until
    // the view model itself changes.
    val handleAddClick: () -> Unit = remember(model) { { model.enterAddMode() } }
    // Share, delete and reset only open confirmation dialogs through these references. The real
    // action runs later from the dialog's confirm callback.
    val handleShareClick = remember(model) { model::showShareConfirmation }
    val handleEditClick = remember(model) { model::editEq }
    val handleDeleteClick = remember(model) { model::showDeleteConfirmation }
    val handleResetClick = remember(model) { model::showResetConfirmation }
    // One remembered reference serves both the finished-drag and the live-preview callbacks below.
    // As a result, every intermediate drag position also goes through the view model's throttled
    // update rather than a separate preview path.
    val handleBandsChanged = remember(model) { model::updateEqBandsWithThrottle }
    // Save is a plain reference. The top-bar button that calls it is disabled while a save or
    // delete is in progress.
    val handleSaveClick = remember(model) { model::saveEqualizer }
    
    // 处理频率对话框请求
    val handleFrequencyDialogRequest = remember(model) { model::showFrequencyDialog }
    
    // 处理Q值对话框请求
    val handleQDialogRequest = remember(model) { model::showQDialog }
    
    // 处理对话框关闭
    val handleParameterDialogDismiss = remember(model) { model::hideParameterDialog }
    
    // 确认对话框
    val handleConfirmationDialogDismiss = remember(model) { model::hideConfirmationDialog }
    
    // This handler is not remembered, so it is rebuilt on every recomposition and the when reads
    // the confirmationState current at that composition. Delete and reset confirmations route to
    // deleteEq and resetEq. A share confirmation falls to the empty branch because the share
    // dialog confirms through handleShareConfirm instead.
    val handleConfirmationDialogConfirm: () -> Unit = {
        when (confirmationState) {
            is ConfirmationState.DeleteConfirmation -> model.deleteEq()
            is ConfirmationState.ResetConfirmation -> model.resetEq()
            else -> {}
        }
    }
    
    // 处理分享描述变更
    val handleShareDescriptionChanged = remember(model) { model::updateShareDescription }
    
    // 处理分享确认
    val handleShareConfirm: (String) -> Unit = remember(model) { { description: String -> model.shareEq(description) } }
    
    // 处理频率参数变更
    val handleFrequencyChanged = remember(model) { { bandIndex: Int, frequency: Double -> 
        model.updateEqParameter(true, bandIndex, frequency)
        // The value is applied first and the dialog is hidden afterwards. The true argument marks
        // the frequency path, and the Q handler below passes false with the same band index and
        // value.
        model.hideParameterDialog()
    } }
    
    // 处理Q值参数变更
    val handleQChanged = remember(model) { { bandIndex: Int, qValue: Double -> 
        model.updateEqParameter(false, bandIndex, qValue)
        // This mirrors the frequency handler: false selects the Q parameter, and hiding follows
        // the update so the dialog closes only after the new value has been sent.
        model.hideParameterDialog()
    } }
    
    // 处理EQ名称变更
    val handleEqNameChanged = remember(model) { model::updateEqName }
    
    // 处理操作状态处理完成
    val handleOperationHandled = remember(model) { model::resetOperationState }
    
    // 处理频带长点击编辑
    val handleBandLongPress = remember { { _: EqualizerBand -> } } // 空实现
    
    // CustomEqScreen only reads these values and reports user actions through the callbacks, which
    // keeps the view model out of it entirely.
    CustomEqScreen(
        uiState = uiState,
        equalizer = selectedEq,
        isAddMode = isAddMode,
        isEditMode = isEditMode,
        parameterDialogState = parameterDialogState,
        operationState = operationState,
        confirmationState = confirmationState,
        onBackClick = onBackClick,
        onEqSelected = handleEqSelected,
        onAddClick = handleAddClick,
        onShareClick = handleShareClick,
        onEditClick = handleEditClick,
        onDeleteClick = handleDeleteClick,
        onResetClick = handleResetClick,
        onBandsChanged = handleBandsChanged,
        onPreviewBandsChanged = handleBandsChanged,
        onSaveClick = handleSaveClick,
        onBandLongPress = handleBandLongPress,
        onFrequencyDialogRequest = handleFrequencyDialogRequest,
        onQDialogRequest = handleQDialogRequest,
        onParameterDialogDismiss = handleParameterDialogDismiss,
        onConfirmationDialogDismiss = handleConfirmationDialogDismiss,
        onConfirmationDialogConfirm = handleConfirmationDialogConfirm,
        onShareDescriptionChanged = handleShareDescriptionChanged,
        onShareConfirm = handleShareConfirm,
        onFrequencyChanged = handleFrequencyChanged,
        onQChanged = handleQChanged,
        onEqNameChanged = handleEqNameChanged,
        onOperationHandled = handleOperationHandled,
        modifier = modifier
    )
}

/**
 * 自定义EQ屏幕组件
 * 包含顶部EQ曲线展示和底部自定义EQ列表
 * 
 * @param uiState 自定义EQ界面UI状态
 * @param equalizer 当前选中的EQ配置
 * @param isAddMode 是否处于添加模式
 * @param isEditMode 是否处于编辑模式
 * @param parameterDialogState 参数对话框状态
 * @param operationState 操作状态
 * @param confirmationState 确认对话框状态
 * @param onBackClick 返回按钮点击回调
 * @param onEqSelected EQ选择回调 (Equalizer对象)
 * @param onAddClick 添加EQ回调
 * @param onShareClick 分享EQ回调
 * @param onEditClick 编辑EQ回调
 * @param onDeleteClick 删除EQ回调
 * @param onResetClick 重置EQ回调
 * @param onBandsChanged EQ频带变更回调
 * @param onPreviewBandsChanged 预览EQ频带变更回调（实时预览）
 * @param onSaveClick 保存EQ回调
 * @param onBandLongPress EQ频带长按回调
 * @param onFrequencyDialogRequest 请求显示频率对话框回调
 * @param onQDialogRequest 请求显示Q值对话框回调
 * @param onParameterDialogDismiss 参数对话框关闭回调
 * @param onConfirmationDialogDismiss 确认对话框关闭回调
 * @param onConfirmationDialogConfirm 确认对话框确认回调
 * @param onShareDescriptionChanged 分享描述变更回调
 * @param onShareConfirm 分享确认回调
 * @param onFrequencyChanged 频率参数变更回调
 * @param onQChanged Q值参数变更回调
 * @param onEqNameChanged EQ名称变更回调
 * @param onOperationHandled 操作状态处理完成回调
 * @param modifier 组件修饰符
 */
@Composable
fun CustomEqScreen(
    uiState: CustomEqUiState,
    equalizer: Equalizer?,
    isAddMode: Boolean,
    isEditMode: Boolean,
    parameterDialogState: ParameterDialogState,
    operationState: OperationState,
    confirmationState: ConfirmationState,
    onBackClick: () -> Unit,
    onEqSelected: (Equalizer) -> Unit,
    onAddClick: () -> Unit,
    onShareClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onResetClick: () -> Unit,
    onBandsChanged: (List<EqualizerBand>) -> Unit,
    onPreviewBandsChanged: (List<EqualizerBand>) -> Unit,  // 实时预览回调
    onSaveClick: () -> Unit,
    onBandLongPress: (EqualizerBand) -> Unit,
    onFrequencyDialogRequest: (Int, Double) -> Unit,  // 请求显示频率对话框
    onQDialogRequest: (Int, Double) -> Unit,  // 请求显示Q值对话框
    onParameterDialogDismiss: () -> Unit,  // 关闭参数对话框
    onConfirmationDialogDismiss: () -> Unit,  // 关闭确认对话框
    onConfirmationDialogConfirm: () -> Unit,  // 确认操作
    onShareDescriptionChanged: (String) -> Unit,  // 分享描述变更
    onShareConfirm: (String) -> Unit,  // 分享确认
    onFrequencyChanged: (Int, Double) -> Unit,  // 频率参数变更
    onQChanged: (Int, Double) -> Unit,  // Q值参数变更
    onEqNameChanged: (String) -> Unit,  // EQ名称变更
    onOperationHandled: () -> Unit,  // 操作状态处理完成
    modifier: Modifier = Modifier
) {
    // 临时添加的EQ名称，用于添加模式
    val context = LocalContext.current
    // Keyed on equalizer, so the local text is discarded and re-initialised whenever a different
    // Equalizer value arrives. Typing in add mode only edits this local copy, which the effect
    // further down forwards to the view model.
    var eqName by remember(equalizer) {
        // With no selected equalizer, the default is the localized equalizer label with the digit
        // 1 appended; for example, a label "EQ" would give "EQ1". With one selected, its current
        // name is used.
        mutableStateOf(equalizer?.name ?: "${context.getString(R.string.v2_feature_eq_equalizer)}1")
    }

    // 创建SnackbarHostState用于显示消息
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // 用于高亮显示保存成功的EQ
    var highlightEqId by remember { mutableStateOf<String?>(null) }

    // 判断是否正在保存或删除
    val isBusy by remember(operationState) {
        // Because operationState is a plain parameter rather than a State, the remember key
        // recreates this derived state on each change. The result is true only while saving or
        // deleting; it disables the save button and marks the actions row as loading.
        derivedStateOf {
            operationState is OperationState.Saving || operationState is OperationState.Deleting
        }
    }

    // 保存按钮动画
    val saveButtonScale by animateFloatAsState(
        targetValue = if (operationState is OperationState.Saving) 1.2f else 1.0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessLow
        ),
        label = "saveButtonScale"
    )

    // 卡片边框宽度动画
    val cardBorderWidth by animateDpAsState(
        targetValue = when {
            // The card gets a 2 dp primary border while editing or adding, and also while a saved
            // entry is highlighted. Otherwise the width animates back to 0 dp over 300 ms.
            isEditMode || isAddMode -> 2.dp
            highlightEqId != null -> 2.dp
            else -> 0.dp
        },
        animationSpec = tween(300),
        label = "cardBorderWidth"
    )

    // EQ曲线图卡片的权重系数
    val topCardWeight by animateFloatAsState(
        targetValue = if (isEditMode || isAddMode) 0.6f else 0.45f,
        animationSpec = tween(300),
        label = "topCardWeight"
    )

    // 处理参数调整对话框
    when (parameterDialogState) {
        is ParameterDialogState.FrequencyAdjustment -> {
            // Band index and value come from the dialog state, so the dialog opens pre-filled with
            // the tapped band's value and the callback knows which band to update.
            val bandIndex = parameterDialogState.bandIndex
            val currentValue = parameterDialogState.currentValue
            
            // Confirming passes the new value with the captured band index to onFrequencyChanged,
            // which in the route also hides the dialog. Dismissing only hides it and applies
            // nothing.
            EqBandParameterDialog(
                isFrequencyMode = true,
                currentValue = currentValue,
                onDismiss = onParameterDialogDismiss,
                onValueChanged = { newValue ->
                    onFrequencyChanged(bandIndex, newValue)
                }
            )
        }
        is ParameterDialogState.QAdjustment -> {
            val bandIndex = parameterDialogState.bandIndex
            val currentValue = parameterDialogState.currentValue
            
            // Same dialog in Q mode; isFrequencyMode false and onQChanged are the only differences
            // from the frequency branch.
            EqBandParameterDialog(
                isFrequencyMode = false,
                currentValue = currentValue,
                onDismiss = onParameterDialogDismiss,
                onValueChanged = { newValue ->
                    onQChanged(bandIndex, newValue)
                }
            )
        }
        // Hidden emits nothing, so the dialog leaves the composition as soon as the view model
        // switches the state back.
        ParameterDialogState.Hidden -> {
            // 对话框隐藏，不需要显示
        }
    }
    
    // 处理确认对话框
    when (confirmationState) {
        is ConfirmationState.DeleteConfirmation -> {
            // The selected equalizer's name is formatted into the message, with an empty string
            // inserted when nothing is selected. The confirm button uses the error colour, and
            // confirming reaches deleteEq through the route's shared handler.
            ConfirmationDialog(
                title = stringResource(id = R.string.v2_feature_eq_delete_confirmation_title),
                message = stringResource(id = R.string.v2_feature_eq_delete_confirmation_message, equalizer?.name ?: ""),
                confirmText = stringResource(id = R.string.v2_feature_eq_delete),
                confirmColor = MaterialTheme.colorScheme.error,
                onDismiss = onConfirmationDialogDismiss,
                onConfirm = onConfirmationDialogConfirm
            )
        }
        is ConfirmationState.ResetConfirmation -> {
            // Reset uses the default confirm styling and reaches resetEq through the same shared
            // handler.
            ConfirmationDialog(
                title = stringResource(id = R.string.v2_feature_eq_reset_confirmation_title),
                message = stringResource(id = R.string.v2_feature_eq_reset_confirmation_message),
                onDismiss = onConfirmationDialogDismiss,
                onConfirm = onConfirmationDialogConfirm
            )
        }
        is ConfirmationState.ShareConfirmation -> {
            // The text shown comes from the confirmation state, and edits are sent to the view
            // model rather than kept locally. Confirm passes the description from the state this
            // composition was built with.
            ShareConfirmationDialog(
                equalizerName = equalizer?.name ?: "",
                description = confirmationState.shareDescription,
                onDescriptionChanged = onShareDescriptionChanged,
                onDismiss = onConfirmationDialogDismiss,
                onConfirm = { onShareConfirm(confirmationState.shareDescription) }
            )
        }
        ConfirmationState.Hidden -> {
            // 对话框隐藏，不需要显示
        }
    }

    // 监听操作状态变化，显示消息或更新UI
    LaunchedEffect(operationState) {
        // Keyed on operationState, so the block restarts for each new state, and a running
        // snackbar or highlight delay is cancelled when the state changes.
        when (operationState) {
            is OperationState.Success -> {
                // showSnackbar suspends until the message is dismissed or times out, so the reset
                // callback runs only afterwards. If the state changes first, this coroutine is
                // cancelled and the reset call is skipped.
                snackbarHostState.showSnackbar(operationState.message)
                onOperationHandled()
            }
            is OperationState.Error -> {
                // Errors get the same handling as successes: the message comes straight from the
                // state, and the state is reset once the snackbar ends.
                snackbarHostState.showSnackbar(operationState.message)
                onOperationHandled()
            }
            is OperationState.Saved -> {
                // 高亮显示新添加的EQ
                highlightEqId = operationState.id
                // 1秒后清除高亮
                delay(1000)
                // After 1000 ms the highlight is cleared, which also animates the card border back
                // to 0 dp. Saved is never passed to onOperationHandled here.
                highlightEqId = null
            }
            else -> {
                // 其他状态不需要特殊处理
            }
        }
    }

    // 名称变化时通知父组件
    LaunchedEffect(eqName) {
        // This also runs on first composition, so the view model receives the default or existing
        // name even if the user never types. It runs again on every keystroke in add mode and
        // whenever eqName is reset by a new equalizer.
        onEqNameChanged(eqName)
    }
    
    // Scaffold提供顶部应用栏等基础结构
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { },  // 不显示标题
                modifier = Modifier.testTag("peatTopAppBar"),
                navigationIcon = {
                    // 返回按钮 - 在正常模式、编辑模式和添加模式下都显示
                    IconButton(onClick = onBackClick) {
                        // 正常模式、编辑模式和添加模式下使用返回箭头
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = stringResource(R.string.back)
                        )
                    }
                },
                actions = {
                    // 根据当前模式显示不同的按钮
                    if (isEditMode || isAddMode) {
                        // 编辑模式或添加模式下显示保存按钮
                        IconButton(
                            onClick = onSaveClick,
                            modifier = Modifier.scale(saveButtonScale),
                            enabled = !isBusy
                        ) {
                            // While saving, the check icon is replaced by a 24 dp spinner. The
                            // button is also enlarged to 1.2 by the bouncy spring animation and
                            // disabled through isBusy.
                            if (operationState is OperationState.Saving) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    strokeWidth = 2.dp
                                )
                            } else {
                                // When neither mode is active, the branch below shows the edit
                                // action only if an equalizer is selected, leaving the action area
                                // empty otherwise.
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = stringResource(R.string.save),
                                    tint = MaterialTheme.colorScheme.primary
                                )
                            }
                        }
                    } else if (equalizer != null) {
                        // 正常模式下显示编辑按钮（仅当有选中的EQ时）
                        IconButton(onClick = onEditClick) {
                            // 正常模式下使用编辑图标
                            Icon(
                                imageVector = Icons.Outlined.Edit,
                                contentDescription = stringResource(R.string.edit)
                            )
                        }
                    }
                },
                // 配置顶部应用栏的颜色
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        // 添加SnackbarHost用于显示消息
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.padding(16.dp),
                snackbar = { snackbarData -> Snackbar(snackbarData) }
            )
        }
    ) { paddingValues ->
        // 根据不同的UI状态显示不同的内容
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)) {
            
            // Only Success shows the two cards. Column weights are relative, so the top card's
            // animated 0.45-to-0.6 weight, set against the bottom card's instantly switched 0.55
            // or 0.4, splits the height 45/55 at rest and 60/40 in edit or add mode. For example,
            // midway through the animation, 0.525 against 0.4 gives the top card about 57 percent.
            when (uiState) {
                is CustomEqUiState.Loading -> {
                    // 加载状态 - 显示加载指示器
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Loading draws only a centred spinner and label, so the chart, actions
                        // and list are not composed until data arrives.
                        CircularProgressIndicator()
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(stringResource(R.string.v2_feature_eq_loading_equalizer))
                    }
                }
                
                is CustomEqUiState.Error -> {
                    // 错误状态 - 显示错误信息
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The icon has a null content description, so screen readers announce only
                        // the two texts below it.
                        Icon(
                            imageVector = PeatsIcons.ErrorOutline,
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = MaterialTheme.colorScheme.error
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = stringResource(R.string.loading_failed),
                            color = MaterialTheme.colorScheme.error,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The throwable's own message is shown when present, falling back to a
                        // generic unknown-error string when it is null.
                        Text(
                            text = uiState.throwable.message ?: stringResource(R.string.v2_feature_eq_unknown_error),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                
                is CustomEqUiState.Success -> {
                    // 成功状态 - 显示正常的EQ界面
                    Column(modifier = Modifier.fillMaxSize()) {
                        // 顶部区域 - EQ曲线展示Card
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(topCardWeight) // 使用动画权重
                                .padding(16.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = if (isEditMode || isAddMode) 
                                    MaterialTheme.colorScheme.secondaryContainer 
                                else 
                                    MaterialTheme.colorScheme.surfaceVariant
                            ),
                            border = BorderStroke(
                                width = cardBorderWidth,
                                color = MaterialTheme.colorScheme.primary
                            )
                        ) {
                            // The inner column stacks the optional name row, then the chart taking
                            // all remaining height through weight 1, then the actions row at the
                            // bottom.
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(16.dp)
                            ) {
                                // 编辑模式或添加模式下显示输入框
                                AnimatedVisibility(
                                    visible = isEditMode || isAddMode,
                                    enter = fadeIn() + expandVertically(),
                                    exit = fadeOut() + shrinkVertically()
                                ) {
                                    // This row fades and expands in whenever either mode is on;
                                    // its content then depends on which of the two modes is
                                    // active.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = 8.dp),
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Only add mode offers a name field, bound to eqName. Edit
                                        // mode shows a fixed label, so an existing equalizer's
                                        // name is not editable in this row.
                                        if (isAddMode) {
                                            // 添加模式下显示输入框
                                            TextField(
                                                value = eqName,
                                                onValueChange = { eqName = it },
                                                modifier = Modifier.fillMaxWidth(),
                                                label = { Text(stringResource(R.string.eq_name)) },
                                                singleLine = true
                                            )
                                        } else {
                                            // 编辑模式下显示文本
                                            Text(
                                                text = stringResource(R.string.edit_mode),
                                                style = MaterialTheme.typography.titleSmall,
                                                color = MaterialTheme.colorScheme.primary
                                            )
                                        }
                                    }
                                }

                                // EQ曲线图 (占满Card的剩余空间)
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f)
                                ) {
                                    // The hint appears only when nothing is selected outside add
                                    // mode; in add mode without an equalizer, the chart is drawn
                                    // with an empty band list. Drag callbacks are passed only in
                                    // edit or add mode and are null otherwise, while the frequency
                                    // and Q tap requests are passed in every mode.
                                    if (equalizer == null && !isAddMode) {
                                        // 没有EQ配置时显示提示文本
                                        Text(
                                            text = stringResource(R.string.select_eq_or_create_new),
                                            modifier = Modifier.align(Alignment.Center),
                                            textAlign = TextAlign.Center
                                        )
                                    } else {
                                        // 有EQ配置或添加模式时直接显示EQ曲线图
                                        EqCurveChart(
                                            bands = equalizer?.bands ?: emptyList(),
                                            onBandsChangeFinished = if (isEditMode || isAddMode) onBandsChanged else null,
                                            onBandsChange = if (isEditMode || isAddMode) onPreviewBandsChanged else null,
                                            modifier = Modifier.fillMaxSize(),
                                            curveColor = if (isEditMode || isAddMode) 
                                                MaterialTheme.colorScheme.primary 
                                            else 
                                                MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
                                            pointColor = if (isEditMode || isAddMode) 
                                                MaterialTheme.colorScheme.tertiary 
                                            else 
                                                MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                                            isExpanded = isEditMode || isAddMode,
                                            onFrequencyChange = onFrequencyDialogRequest,  // 点击频率点请求显示频率对话框
                                            onQChange = onQDialogRequest  // 点击Q值点请求显示Q值对话框
                                        )
                                    }
                                }
                                
                                // EQ操作按钮栏
                                EqActionsRow(
                                    onShareClick = onShareClick,
                                    onEditClick = onEditClick,
                                    onDeleteClick = onDeleteClick,
                                    onResetClick = onResetClick,
                                    enabled = equalizer != null || isAddMode,
                                    isLoading = isBusy,  // 传递忙碌状态
                                    modifier = Modifier.padding(top = 8.dp)
                                )
                            }
                        }

                        // 底部区域 - 自定义EQ列表区域
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(if (isEditMode || isAddMode) 0.4f else 0.55f) // 根据模式调整权重
                                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.surface
                            )
                        ) {
                            // 获取当前Density用于偏移计算
                            val density = LocalDensity.current

                            // 初始不可见、目标可见，首次组合时触发进入动画
                            val visibleState = remember {
                                // Starting false and setting the target to true in the same
                                // remember makes AnimatedVisibility run its enter animation once
                                // when this card first composes. Because it is not keyed, it
                                // replays only if the Success branch leaves and re-enters the
                                // composition. The 40 dp slide offset is converted with the
                                // current density; for example, it becomes 80 px at density 2.
                                MutableTransitionState(false).apply { targetState = true }
                            }

                            // 垂直滑入并淡入
                            AnimatedVisibility(
                                visibleState = visibleState,
                                enter = slideInVertically(
                                        initialOffsetY = { with(density) { 40.dp.roundToPx() } }
                                    ) + fadeIn(),
                                exit = slideOutVertically(
                                        targetOffsetY = { with(density) { -40.dp.roundToPx() } }
                                    ) + fadeOut()
                            ) {
                                // 使用Box包装内容，以便添加加载遮罩
                                Box(modifier = Modifier.fillMaxSize()) {
                                    // 网格列表显示自定义EQ
                                    CustomEqGrid(
                                        equalizers = uiState.customEqs,
                                        selectedId = equalizer?.id,
                                        onEqSelected = onEqSelected,
                                        onAddClick = onAddClick,
                                        modifier = Modifier.fillMaxSize(),
                                        isAddMode = isAddMode,  // 传递添加模式状态
                                        highlightedEqId = highlightEqId,  // 传递高亮EQ的ID
                                        operationState = operationState,  // 传递操作状态
                                    )

                                    // 如果正在删除，显示加载遮罩
                                    if (operationState is OperationState.Deleting) {
                                        // While deleting, a 60 percent opaque surface-coloured
                                        // layer is drawn over the grid, with a spinner and message
                                        // centred inside it. The grid itself also receives
                                        // operationState directly.
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.6f))
                                                .padding(16.dp),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Column(
                                                verticalArrangement = Arrangement.spacedBy(16.dp),
                                                horizontalAlignment = Alignment.CenterHorizontally
                                            ) {
                                                CircularProgressIndicator()
                                                Text(
                                                    text = stringResource(R.string.v2_feature_eq_deleting_equalizer),
                                                    style = MaterialTheme.typography.bodyLarge
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Sets an ANC sub-feature's state on the connected device. It first updates the visibility of the
 * environment-adaptive option, then sends the command, taken either from the given setCmd or from
 * the command found by featureId in the current Success UI state. An optimistic UI state is
 * applied before sending. clearPendingState then runs with updateErrorState true on failure or
 * exception and false on success, and a success also reloads the connected device.
 */
package com.prirolin.peats.v2.feature.home

import timber.log.Timber

/**
 * 设置ANC子功能。
 *
 * 通过 [setCmd] 直接设置或通过 [featureId] 查找再设置。
 * 根据ANC子功能的变化，设置ANC环境自适应的可见性。
 *
 * @param setCmd 设置命令代码（若直接提供则不再查找功能）
 * @param value  要设置的状态值
 * @param featureId 功能ID（当 setCmd 为 null 时用于查找功能）
 */
internal suspend fun HomeViewModel.runSetAncSubFeature(setCmd: Int?, value: Int, featureId: Long) {
    // This is declared outside the try and updated after the lookup so that the catch block can
    // clear the pending state for whichever command was used.
    var finalSetCmd = setCmd
    try {
        // Visibility is set before the UI-state check, so it changes even when the method returns
        // early; it is true only for value 17 when the patch does not hide it.
        val isInvisibleAncEnvAdapt = c30PatchUseCase.invisibleAncEnvAdapt()
        // 设置ANC环境自适应的可见性
        ancEnvAdaptiveUseCase.setAncEnvAdaptiveVisibility(
            value == 17 && !isInvisibleAncEnvAdapt
        )

        val currentState = _uiState.value
        if (currentState !is HomeUiState.Success) {
            Timber.w("设置ANC子功能失败: UI状态不正确")
            return
        }
        val address = currentState.data.address

        val result = if (setCmd != null) {
            // 调用者直接提供了setCmd
            Timber.d("使用setCmd设置ANC子功能: setCmd=$setCmd, 值=$value")
            applyOptimisticState(setCmd, value)
            setFeatureStateUseCase.setFeatureByCommand_BWLJW6A(
                macAddress = address,
                setCommand = setCmd,
                value = value
            )
        } else run {
            // 调用者只提供了featureId：从当前UI状态查找功能
            val feature = currentState.data.featureGroups
                .flatMap { it.features }
                .flatMap { featureUiModel -> listOf(featureUiModel) + (featureUiModel.children ?: emptyList()) }
                .find { it.id == featureId }

            // The lookup above covers top-level features and their direct children only, and a
            // missing ID yields a failure Result instead of throwing.
            if (feature == null) {
                val errorMsg = "功能不存在: $featureId"
                Timber.e("设置ANC子功能失败: 未找到功能ID=$featureId")
                return@run Result.failure(IllegalArgumentException(errorMsg))
            }

            val featureSetCmd = feature.command?.setCmd
            if (featureSetCmd == null) {
                val errorMsg = "功能没有设置命令: $featureId"
                Timber.e("设置ANC子功能失败: 功能没有设置命令代码, 功能ID=$featureId")
                return@run Result.failure(IllegalArgumentException(errorMsg))
            }

            Timber.d("使用功能ID设置ANC子功能: 功能ID=$featureId, 命令=$featureSetCmd, 值=$value")
            finalSetCmd = featureSetCmd
            applyOptimisticState(featureSetCmd, value, feature.command)
            setFeatureStateUseCase.setFeatureByCommand_BWLJW6A(
                macAddress = address,
                setCommand = featureSetCmd,
                value = value
            )
        }

        // 处理结果：错误回滚或成功返回
        result.onFailure { exception ->
            Timber.e(exception, "更新ANC子功能状态失败: 功能ID=$featureId, 值=$value")
            finalSetCmd?.let { clearPendingState(it, updateErrorState = true) }
            // This is a non-local return from the whole function, so a failure skips the device
            // reload.
            return
        }

        // 成功：保持乐观UI状态
        Timber.d("设置ANC子功能成功: 功能ID=$featureId, 值=$value")
        finalSetCmd?.let { clearPendingState(it, updateErrorState = false) }

        // 设置成功后，重新加载设备信息
        loadConnectedDevice()
    } catch (e: Exception) {
        Timber.e(e, "设置ANC子功能异常: 功能ID=$featureId, 值=$value")
        finalSetCmd?.let { clearPendingState(it, updateErrorState = true) }
    }
}

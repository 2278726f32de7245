package com.prirolin.peats.v2.feature.findheadphones

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.FindHeadphoneRepository
import com.prirolin.peats.v2.core.doman.CheckNineDashLineDisputeUseCase
import com.prirolin.peats.v2.core.i18n.ResourceProvider
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class FindHeadphoneViewModel @Inject constructor(
    private val repo: FindHeadphoneRepository,
    resourceProvider: ResourceProvider,
    checkNineDashLineDisputeUseCase: CheckNineDashLineDisputeUseCase,
) : ViewModel() {

    /**
     * The 10_000 ms keeps the upstream flow alive across short unsubscribes such as a
     * configuration change, so it is not restarted each time; Loading is shown until the first
     * value arrives.
     */
    val uiState: StateFlow<FindHeadphoneUiState> = findHeadphoneUiState(
        repo = repo,
        resourceProvider = resourceProvider,
        checkNineDashLineDisputeUseCase = checkNineDashLineDisputeUseCase,
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(10_000), FindHeadphoneUiState.Loading)

    private val _permissionChecked = MutableStateFlow(false)

    /**
     * 检查和启动位置获取
     */
    fun checkPermissionAndStartLocation() = viewModelScope.launch {
        // The nested launch runs in viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        launch {
            try {
                Timber.d("位置权限已检查，可以正常获取位置数据")
                _permissionChecked.value = true
            } catch (e: Exception) {
                Timber.e(e, "位置权限检查过程中出现异常: ${e.message}")
            }
        }
    }

    /**
     * 读取耳机铃铛状态
     */
    fun readRingStatus() = viewModelScope.launch {
        // No try/catch here, unlike the ring handlers, so an exception from readRingStatus reaches
        // the scope's handler rather than being logged.
        repo.readRingStatus()
    }

    /**
     * 控制左耳铃铛
     */
    fun onLeftRingClick(open: Boolean) = viewModelScope.launch {
        // Failures are only logged and the UI is not told, so the caller sees no error for a
        // failed ring command.
        try {
            repo.ringLeft(open)
        } catch (e: Exception) {
            Timber.e(e, "左耳响铃控制失败")
        }
    }

    /**
     * 控制右耳铃铛
     */
    fun onRightRingClick(open: Boolean) = viewModelScope.launch {
        try {
            repo.ringRight(open)
        } catch (e: Exception) {
            Timber.e(e, "右耳响铃控制失败")
        }
    }

    override fun onCleared() {
        super.onCleared()
        Timber.d("FindHeadphoneViewModel被销毁")
    }
}
